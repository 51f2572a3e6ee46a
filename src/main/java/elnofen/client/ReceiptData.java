package elnofen.client;

import java.util.ArrayList;

/**
 * This class represents a block of receipt data utilized within the ElnoFen service.
 */
public class ReceiptData {

    private String tag;
    private String version;
    private String code;
    private String description;
    private String timestamp;

    private ArrayList<ReceiptLine> lines;

    /**
     * Creates the receipt data from the supplied values.
     *
     * @param tag the start tag
     * @param version the receipt version
     * @param code the receipt type code (can be null)
     * @param description the receipt type description (can be null)
     * @param timestamp the timestamp
     * @param lines a ReceiptLine instances (can be null)
     */
    public ReceiptData(String tag, String version, String code, String description, String timestamp,
                       ArrayList<ReceiptLine> lines) {
        this.tag = tag;
        this.version = version;
        this.code = code;
        this.description = description;
        this.timestamp = timestamp;
        this.lines = lines;
    }

    /**
     * Joins each line as prefix + text + suffix with no separator between lines. A null list
     * yields an empty string.
     */
    private String formatLines() {

        StringBuilder bf = new StringBuilder();

        // output receipt line field string separated by components

        if (this.lines != null) {
            for (ReceiptLine line : this.lines) {
                bf.append(line.getPrefix());
                bf.append(line.getText());
                bf.append(line.getSuffix());
            }
        }

        return bf.toString();
    }

    /**
     * Dump the receipt data as a colon separated string.
     *
     * @return a String
     */
    @Override
    public String toString() {

        StringBuilder bf = new StringBuilder();
        bf.append(this.tag).append(":").append(this.version).append(":").append(this.code)
                .append(":").append(this.description).append(":").append(this.timestamp);
        // Skipping an empty list only saves a call, because formatLines would return "" anyway.
        if (this.lines != null && !this.lines.isEmpty()) {
            bf.append(formatLines());
        }

        return bf.toString();
    }

}
