/*
 * Yes, No and None answers plus Unknown and Empty. toString gives each constant's code, with Empty
 * as "-1".
 */
package elnofen.client;

public enum TriState {
  Empty ("-1"),
  No ("No"),
  None ("None"),
  Unknown ("Unknown"),
  Yes ("Yes");

  private final String code;

  private TriState (String code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return this.code;
  }
}
