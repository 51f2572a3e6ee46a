/*
 * Names how a field value is encoded. fromCode matches ignoring case, so "asciihex" gives
 * AsciiHex, and an unknown code throws IllegalArgumentException.
 */
package elnofen.client;

public enum FieldEncoding {

  AsciiHex ("AsciiHex"),

  String ("String");

  private final String code;

  private FieldEncoding (String code) {
    this.code = code;
  }

  protected static FieldEncoding fromCode (String code) {
    for (final FieldEncoding n : values()) {
      if (code.equalsIgnoreCase(n.code)) {
        return n;
      }
    }

    throw new IllegalArgumentException("Unknown code: " + code);
  }

  @Override
  public String toString() {
    return this.code;
  }
}
