/*
 * Distinguishes major from minor version levels; toString returns each constant's own name as its
 * code.
 */
package elnofen.client;

/**
 * Version level enumeration.
 */
public enum VersionLevel {

  Major ("Major"),

  Minor ("Minor");

  private final String code;

  private VersionLevel (String code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return this.code;
  }
}
