package elnofen.client;

/**
 * One line of receipt data: text with the prefix and suffix printed around it.
 */
public class ReceiptLine {
    private String prefix;
    private String text;
    private String suffix;

    public String getPrefix() {
        return prefix;
    }

    public String getText() {
        return text;
    }

    public String getSuffix() {
        return suffix;
    }
}
