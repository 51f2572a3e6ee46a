package elnofen.client;

import java.io.Serializable;

/**
 * A named value sent as an ExtendedProperty and read back from a response. The name is also the
 * id the gateway knows the property by.
 */
public class CustomField implements Serializable {
    private String name;
    private String value;

    public CustomField(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getId() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + ":" + value;
    }
}
