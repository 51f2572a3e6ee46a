/*
 * Holds a phone number and its type, readable only through getters and printed by toString as
 * number:type.
 */
package elnofen.client;

public class PhoneEntry {
    private String number;
    private PhoneType type;

    public String getNumber() {
        return number;
    }

    public PhoneType getType() {
        return type;
    }

    @Override
    public String toString() {
        String str = number + ":" + type;
        return str;
    }
}
