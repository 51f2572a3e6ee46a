package emv.terminal;

/**
 * One name/value entry of a TransactionFields list.
 */
public class Field {
    private final String name;
    private final String value;

    Field(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
