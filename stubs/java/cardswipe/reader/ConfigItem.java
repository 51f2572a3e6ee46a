package cardswipe.reader;

/**
 * Stand-in for one NAME=VALUE audio setting of a reader configuration.
 */
public class ConfigItem {
    public String name;
    public String value;

    public ConfigItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
