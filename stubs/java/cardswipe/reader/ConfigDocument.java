package cardswipe.reader;

/**
 * Stand-in for a parsed reader configuration.
 */
public class ConfigDocument {
    public ConfigSection section;
}
