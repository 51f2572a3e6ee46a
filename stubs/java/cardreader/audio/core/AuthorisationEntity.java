package cardreader.audio.core;

import java.util.Timer;

import standin.SwipeReader;
import unnamed.DevicePlugListener;
import unnamed.ReceiveEventListener;
import unnamed.TimeoutTimerTask;

/**
 * Stand-in for the audio reader library's core: it listens to the reader stand-in
 * (standin.SwipeReader) through a Codec and a PlugDetector whose listeners are the tree's own
 * unnamed.ReceiveEventListener and unnamed.DevicePlugListener, keeps the decoded bytes in its
 * buffer and reports each step as a State. A swipe played into the jack is a framed packet: 0x02,
 * payload length, payload (0x60 and the track text), 0x03, the XOR of the payload.
 */
public class AuthorisationEntity implements SwipeReader.Port {
    public enum State {
        DEVICE_PLUGIN,
        DEVICE_PLUGOUT,
        BEGIN_RECEIVE,
        END_RECEIVE,
        DECODE_OK,
        DECODE_ERROR,
        RECEIVE_ERROR,
        RECORDER_ERROR,
        BUF_OVERFLOW,
        TIMER_OUT
    }

    public interface Listener {
        void onState(State state);
    }

    private Listener listener;
    private boolean receiving;
    private boolean opened;
    private final Codec codec = new Codec(new ReceiveEventListener(this));
    private final PlugDetector plugDetector = new PlugDetector(new DevicePlugListener(this));
    private final byte[] buffer = new byte[1024];
    private int dataLength;
    private Timer timer;

    public AuthorisationEntity() {
        SwipeReader.attach(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static Listener getListener(AuthorisationEntity entity) {
        return entity.listener;
    }

    public static boolean isReceiving(AuthorisationEntity entity) {
        return entity.receiving;
    }

    public static void setReceiving(AuthorisationEntity entity, boolean receiving) {
        entity.receiving = receiving;
    }

    public static boolean isOpened(AuthorisationEntity entity) {
        return entity.opened;
    }

    public static Codec getCodec(AuthorisationEntity entity) {
        return entity.codec;
    }

    public static byte[] getBuffer(AuthorisationEntity entity) {
        return entity.buffer;
    }

    public static int getDataLength(AuthorisationEntity entity) {
        return entity.dataLength;
    }

    public static void setDataLength(AuthorisationEntity entity, int length) {
        entity.dataLength = length;
    }

    public void log(String message) {
        android.util.Log.v("AudioReader", message);
    }

    /**
     * Starts receiving while the reader is plugged in; with a timeout (ms above 0) a
     * TimeoutTimerTask reports TIMER_OUT unless reset first.
     */
    public boolean start(long timeoutMs) {
        if (!SwipeReader.isPlugged()) {
            return false;
        }
        opened = true;
        receiving = true;
        dataLength = 0;
        cancelTimer();
        if (timeoutMs > 0) {
            timer = new Timer("audio-reader-timeout", true);
            timer.schedule(new TimeoutTimerTask(this), timeoutMs);
        }
        return true;
    }

    public void reset() {
        cancelTimer();
        receiving = false;
        opened = false;
        dataLength = 0;
    }

    /** Copies the decoded bytes into out; the count copied, 0 when nothing was decoded. */
    public int read(byte[] out) {
        int count = Math.min(dataLength, out.length);
        System.arraycopy(buffer, 0, out, 0, count);
        return count;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onPlug(boolean plugged) {
        if (plugged) {
            if (listener != null) {
                listener.onState(State.DEVICE_PLUGIN);
            }
        } else {
            cancelTimer();
            opened = false;
            plugDetector.plugged(false);
        }
    }

    @Override
    public void onSwipe(SwipeReader.Swipe swipe) {
        if (!receiving) {
            return;
        }
        cancelTimer();
        if (swipe == null) {
            codec.playNoise();
            return;
        }
        byte[] payload = ("\u0060" + swipe.track1() + swipe.track2()).getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        byte[] packet = new byte[payload.length + 4];
        packet[0] = 0x02;
        packet[1] = (byte) payload.length;
        System.arraycopy(payload, 0, packet, 2, payload.length);
        packet[payload.length + 2] = 0x03;
        byte check = 0;
        for (byte b : payload) {
            check ^= b;
        }
        packet[payload.length + 3] = check;
        codec.play(packet);
    }
}
