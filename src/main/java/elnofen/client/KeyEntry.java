/*
 * Holds one key record (id, label, value and index), with a short id padded to three characters.
 */
package elnofen.client;

public class KeyEntry {
    private String id;
    private String label;
    private String value;
    private int keyIndex;

    KeyEntry(String id, String label, String value, int keyIndex) {
        this.id = id;

        // Left-pad short ids with zeros to three characters
        if (id != null && id.length() < 3)
            this.id = String.format("%" + (3 - id.length()) + "s", "").replace(" ", Character.toString('0')) + id;

        this.label = label;
        this.value = value;
        this.keyIndex = keyIndex;
    }

    public String getValue() {
        return value;
    }

    public int getIndex() {
        return keyIndex;
    }

    public String getId() {
        return this.id;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public String toString() {
        return id + ":" + label + ":" + value + ":" + keyIndex;
    }
}
