/*
 * Lists the supported text charsets; toString gives each one's standard Java charset name, such as
 * UTF-8.
 */
package elnofen.client;

public enum TextCharset {
    US_ASCII("US-ASCII"),
    UTF_16("UTF-16"),
    UTF_8("UTF-8");

    private final String name;

    private TextCharset(String charsetName) {
        this.name = charsetName;
    }

    public String toString() {
        return this.name;
    }
}
