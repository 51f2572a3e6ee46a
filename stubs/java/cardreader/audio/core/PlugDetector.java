package cardreader.audio.core;

/**
 * Stand-in for the audio reader library's plug detector: tells its listener when the reader
 * stand-in is pulled out of the jack.
 */
public class PlugDetector {
    public interface OnPlugListener {
        void onDevicePlugOut();
    }

    private final OnPlugListener listener;

    public PlugDetector(OnPlugListener listener) {
        this.listener = listener;
    }

    void plugged(boolean in) {
        if (!in) {
            listener.onDevicePlugOut();
        }
    }
}
