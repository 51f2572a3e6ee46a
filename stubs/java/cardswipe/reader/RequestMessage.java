package cardswipe.reader;

/**
 * Stand-in for the swipe reader library's configuration request.
 */
public class RequestMessage {
    public RequestBody body;
}
