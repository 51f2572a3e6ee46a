/*
 * Contact categories; toString returns a label that is the same as the constant's name.
 */
package elnofen.client;

public enum ContactType {
    Home("Home"),
    Other("Other"),
    Work("Work"),
    Unknown("Unknown");

    private final String label;

    ContactType(String label) {
        this.label = label;
    }

    public String toString() {
        return label;
    }
}
