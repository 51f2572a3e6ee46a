/*
 * Names a value's encoding, AsciiHex or Base64; toString returns the matching label.
 */
package elnofen.client;

public enum ValueEncoding {

    AsciiHex ("AsciiHex"),

    Base64 ("Base64");

    private final String label;

    private ValueEncoding (String code) {
        this.label = code;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
