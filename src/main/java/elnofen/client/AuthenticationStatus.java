/*
 * Enumerates authentication outcomes. toString gives each constant's code, which equals its name
 * except for Empty, whose code is "-1".
 */
package elnofen.client;

public enum AuthenticationStatus {
  Empty ("-1"),

  Attempted ("Attempted"),

  Failed ("Failed"),

  None ("None"),

  Successful ("Successful"),

  Unknown ("Unknown");

  private final String code;

  private AuthenticationStatus (String code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return this.code;
  }
}
