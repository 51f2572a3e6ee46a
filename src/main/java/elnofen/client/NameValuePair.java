/*
 * Name and value strings, fixed at construction, that can be serialised with an enclosing object.
 */
package elnofen.client;

import java.io.Serializable;

/**
 * Name Value Pair.
 */
public class NameValuePair implements Serializable {
    private String name;
    private String value;
    
    /**
     * No checks are made, so either part may be null.
     */
    public NameValuePair(String name, String value) {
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
