package app.headset;

import java.util.TreeMap;

/**
 * Stand-in for the headset reader library's request properties: numbered values (3 = platform,
 * 5 = phone model) sent with a configuration request.
 */
public class RequestProperties {
    private final TreeMap<Integer, String> values = new TreeMap<>();

    public void set(int key, String value) {
        values.put(key, value);
    }

    String get(int key) {
        return values.get(key);
    }
}
