package cardswipe.reader;

/**
 * Stand-in for the swipe reader library's debug log: writes to the Android log.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void log(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
