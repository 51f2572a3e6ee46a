package emv.terminal;

import java.util.HashMap;
import java.util.Map;

/**
 * Credentials held in memory for the session (e.g. a gateway log-on token). The settings clear
 * it when the stored credentials change, so nothing stale is used.
 */
final class CredentialCache {
    private static final Map<String, String> values = new HashMap<>();

    private CredentialCache() {
    }

    static synchronized void put(String key, String value) {
        values.put(key, value);
    }

    static synchronized String get(String key) {
        return values.get(key);
    }

    static synchronized void clear() {
        values.clear();
    }
}
