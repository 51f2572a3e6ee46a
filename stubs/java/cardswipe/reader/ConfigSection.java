package cardswipe.reader;

/**
 * Stand-in for the section of a reader configuration that holds its groups.
 */
public class ConfigSection {
    public ConfigBlock block;
    public TransactionType payload;
    public String data;
}
