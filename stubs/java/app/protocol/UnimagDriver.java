package app.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import standin.SwipeReader;

/**
 * Stand-in for the UniMag reader library's driver: it drives the plain reader stand-in
 * standin.SwipeReader and reports to the ProtocolListener as the library does: a plugged reader is
 * offered with onResultReceived(0, ...); when accepted it powers up (onConnected, onStarted). A swipe
 * while swiping comes as onByteDataReceived with the track text, an unreadable one as onError, no
 * card within the swipe timeout (seconds) as onMessageReceived, and a pulled reader as onReset.
 * Callbacks arrive on the main thread. It reads the device list from the xml file path given and
 * fetches nothing.
 */
public class UnimagDriver implements SwipeReader.Port {
    private final ProtocolListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (swiping) {
                swiping = false;
                listener.onMessageReceived("Swipe timed out.");
            }
        }
    };
    private boolean registered;
    private boolean powered;
    private volatile boolean swiping;
    private int swipeTimeout = 30;
    private String xmlFilePath;
    private boolean verbose;

    public UnimagDriver(ProtocolListener listener, Context context) {
        this.listener = listener;
    }

    public void setVerboseLogging(boolean verbose) {
        this.verbose = verbose;
    }

    public void registerListener() {
        registered = true;
        SwipeReader.attach(this);
        if (SwipeReader.isPlugged()) {
            onPlug(true);
        }
    }

    public void unregisterListener() {
        registered = false;
        SwipeReader.detach(this);
    }

    public void release() {
        unregisterListener();
        handler.removeCallbacks(timeout);
        powered = false;
        swiping = false;
    }

    public void setXmlFilePath(String path) {
        xmlFilePath = path;
    }

    /** True when the device list file exists and can be read. */
    public boolean loadXmlConfiguration(boolean forceUpdate) {
        return xmlFilePath != null && new File(xmlFilePath).canRead();
    }

    /** Seconds; 0 or less is refused. */
    public boolean setSwipeTimeout(int seconds) {
        if (seconds <= 0) {
            return false;
        }
        swipeTimeout = seconds;
        return true;
    }

    public boolean isSwiping() {
        return swiping;
    }

    public boolean startSwipe() {
        if (!powered) {
            return false;
        }
        swiping = true;
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, swipeTimeout * 1000L);
        return true;
    }

    public void stopSwipe() {
        swiping = false;
        handler.removeCallbacks(timeout);
    }

    @Override
    public void onPlug(final boolean plugged) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!registered) {
                    return;
                }
                if (plugged && !powered) {
                    if (listener.onResultReceived(0, "Reader attached")) {
                        listener.onConnected();
                        powered = true;
                        listener.onStarted();
                    }
                } else if (!plugged && powered) {
                    powered = false;
                    stopSwipe();
                    listener.onReset();
                }
            }
        });
    }

    @Override
    public void onSwipe(final SwipeReader.Swipe swipe) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!swiping) {
                    return;
                }
                stopSwipe();
                if (swipe == null) {
                    listener.onError();
                } else {
                    listener.onByteDataReceived((byte) 0, (swipe.track1() + swipe.track2()).getBytes());
                }
            }
        });
    }
}
