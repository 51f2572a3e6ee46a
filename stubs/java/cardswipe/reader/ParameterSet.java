package cardswipe.reader;

import java.util.HashMap;

/**
 * Stand-in for the swipe reader library's numbered request parameters (0 version, 1 service,
 * 3 SDK version); an unset number reads as "".
 */
public class ParameterSet {
    private final HashMap<Integer, String> values = new HashMap<>();

    public void set(int key, String value) {
        values.put(key, value);
    }

    public Object get(int key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
