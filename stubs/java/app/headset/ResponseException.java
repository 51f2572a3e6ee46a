package app.headset;

/**
 * Stand-in for the headset reader library's error: thrown by HeadsetDriver when a configuration
 * cannot be had or applied.
 */
public class ResponseException extends Exception {
    public ResponseException(String message) {
        super(message);
    }
}
