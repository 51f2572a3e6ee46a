package elnofen.client;

/**
 * A single value, such as a feature token of a request.
 */
public class ValueHolder {
    private String value;

    public String getValue() {
        return value;
    }
}
