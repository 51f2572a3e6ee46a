/*
 * Pairs a value with a ContactType; toString prints both, for example x:Work.
 */
package elnofen.client;

public class TypedValue2 {
    private String value;
    private ContactType type;

    public String getValue() {
        return value;
    }

    public ContactType getType() {
        return type;
    }

    @Override
    public String toString() {
        return value + ":" + type;
    }
}
