/*
 * Names the kinds of phone number; toString returns each constant's stored display name, which
 * matches its identifier.
 */
package elnofen.client;

public enum PhoneType {
    Home("Home"),
    Mobile("Mobile"),
    Other("Other"),
    Work("Work"),
    Unknown("Unknown");

    public String toString() {
        return this.name;
    }

    private PhoneType(String primeName) {
        this.name = primeName;
    }

    private final String name;
}
