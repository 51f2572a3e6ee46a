/*
 * Lists the three payload encodings, each printing its own display name through toString.
 */
package elnofen.client;

public enum PayloadEncoding {
    Ascii("Ascii"),
    AsciiHex("AsciiHex"),
    Base64("Base64");

    private final String name;

    private PayloadEncoding(String encoding) {
        this.name = encoding;
    }

    public String toString() {
        return this.name;
    }
}
