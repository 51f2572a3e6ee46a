package cardswipe.reader;

import android.os.Handler;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import standin.SwipeReader;

/**
 * Stand-in for the swipe reader library's audio session: while started it listens to the reader
 * stand-in standin.SwipeReader and reports to the Handler as the library does: what 2 when a swipe
 * begins, then what 3 with the card record as hex TLV text, or what 4 for a swipe that could not
 * be read. The record is the audio reader's: C101 (model), 8109 (format version 3), C201
 * (encrypted tracks), C202 (KSN), C203 (name), 8221 / 8222 (masked tracks 1 and 2 in ASCII) and
 * 8301 (serial number).
 */
public class ReaderSession implements SwipeReader.Port {
    private static ReaderSession instance;

    private Handler handler;
    private AudioReader audioReader;
    private boolean started;

    public static synchronized ReaderSession getInstance(Handler handler) {
        if (instance == null) {
            instance = new ReaderSession();
        }
        instance.handler = handler;
        return instance;
    }

    public void setAudioReader(AudioReader audioReader) {
        this.audioReader = audioReader;
    }

    public void start() {
        started = true;
        SwipeReader.attach(this);
    }

    public void stop() {
        started = false;
        SwipeReader.detach(this);
    }

    @Override
    public void onPlug(boolean plugged) {
    }

    @Override
    public void onSwipe(SwipeReader.Swipe swipe) {
        if (!started) {
            return;
        }
        handler.obtainMessage(2).sendToTarget();
        if (swipe == null) {
            handler.obtainMessage(4).sendToTarget();
            return;
        }
        String record = item("C101", new byte[] {1})
                + item("8109", new byte[] {3})
                + item("C201", unhex(swipe.encryptedTracks()))
                + item("C202", unhex(swipe.ksn()))
                + item("C203", ascii(swipe.name))
                + item("8221", ascii(swipe.maskedTrack1()))
                + item("8222", ascii(swipe.maskedTrack2()))
                + item("8301", ascii("B0000001"));
        handler.obtainMessage(3, record).sendToTarget();
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] unhex(String hex) {
        return CardToken.decode(hex);
    }

    private static String item(String tag, byte[] value) {
        StringBuilder out = new StringBuilder(tag);
        if (value.length > 0xFF) {
            out.append(String.format(Locale.US, "82%04X", value.length));
        } else if (value.length > 0x7F) {
            out.append(String.format(Locale.US, "81%02X", value.length));
        } else {
            out.append(String.format(Locale.US, "%02X", value.length));
        }
        for (byte b : value) {
            out.append(String.format(Locale.US, "%02X", b));
        }
        return out.toString();
    }
}
