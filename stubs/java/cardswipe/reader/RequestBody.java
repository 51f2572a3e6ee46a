package cardswipe.reader;

/**
 * Stand-in for the body of the swipe reader library's configuration request.
 */
public class RequestBody {
    public ParameterSet parameters;
    public DeviceInfo deviceInfo;
    public String version;
}
