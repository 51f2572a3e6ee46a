/*
 * Serializable base that pairs a name, fixed when a subclass is constructed, with a string value
 * that stays null until setValue is called.
 */
package emv.terminal;

import java.io.Serializable;

abstract class NamedValue implements Serializable{
    private String value;
    private final String name;

    NamedValue(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
