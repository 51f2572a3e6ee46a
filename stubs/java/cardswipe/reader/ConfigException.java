package cardswipe.reader;

/**
 * Stand-in for the swipe reader library's configuration error.
 */
public class ConfigException extends Exception {
    public ConfigException(String message) {
        super(message);
    }
}
