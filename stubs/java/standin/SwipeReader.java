package standin;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the phone-attached card-swipe reader itself (the device, no code of its maker):
 * it is plugged into the phone or pulled out, and presents one swipe at a time of a card a person
 * gives it to every stand-in driver attached to it (app.headset.HeadsetDriver,
 * app.protocol.UnimagDriver, app.decoder.AudioDecoder, cardswipe.reader.ReaderSession).
 * To swipe a card: SwipeReader.plugIn(context), then
 * SwipeReader.swipe("4111111111111111", "1225", "DOE/JOHN") (number, expiry MMYY, name
 * LAST/FIRST); SwipeReader.badSwipe() presents a swipe that cannot be read.
 * Like a real reader it encrypts the tracks with a key of its own (a fresh AES key per run, which
 * nobody here holds) and numbers each swipe in its key serial number (KSN).
 */
public final class SwipeReader {

    public interface Port {
        void onPlug(boolean plugged);

        /** swipe is null for a swipe that could not be read. */
        void onSwipe(Swipe swipe);
    }

    public static final class Swipe {
        public final String pan;
        public final String expiry;
        public final String name;
        private final int counter;

        Swipe(String pan, String expiry, String name, int counter) {
            this.pan = pan;
            this.expiry = expiry;
            this.name = name;
            this.counter = counter;
        }

        private String yymm() {
            return expiry.substring(2, 4) + expiry.substring(0, 2);
        }

        public String track1() {
            return "%B" + pan + "^" + name + "^" + yymm() + "101?";
        }

        public String track2() {
            return ";" + pan + "=" + yymm() + "101?";
        }

        /** The number keeps its first six and last four digits, as a reader reports it. */
        public String maskedPan() {
            StringBuilder masked = new StringBuilder(pan.substring(0, 6));
            for (int i = 6; i < pan.length() - 4; i++) {
                masked.append('*');
            }
            return masked.append(pan.substring(pan.length() - 4)).toString();
        }

        public String maskedTrack1() {
            return track1().replace(pan, maskedPan());
        }

        public String maskedTrack2() {
            return track2().replace(pan, maskedPan());
        }

        public String iin() {
            return pan.substring(0, 6);
        }

        public String last4() {
            return pan.substring(pan.length() - 4);
        }

        /** 20 hex digits: the device's key set and serial, then the swipe counter. */
        public String ksn() {
            return String.format(Locale.US, "FFFF9876543210E%05X", counter);
        }

        public String encryptedTracks() {
            return encrypt(track1() + track2());
        }
    }

    private static final List<Port> ports = new CopyOnWriteArrayList<>();
    private static final byte[] key = new byte[16];
    private static volatile boolean plugged;
    private static int counter;

    static {
        new SecureRandom().nextBytes(key);
    }

    private SwipeReader() {
    }

    public static void attach(Port port) {
        if (!ports.contains(port)) {
            ports.add(port);
        }
    }

    public static void detach(Port port) {
        ports.remove(port);
    }

    /** The reader is pulled out and put away: no driver is attached any more. */
    public static void reset() {
        plugged = false;
        counter = 0;
        ports.clear();
    }

    public static boolean isPlugged() {
        return plugged;
    }

    /**
     * The phone announces the jack plug (a headset with microphone) as it does for a real reader;
     * context may be null where no app runs.
     */
    public static void plugIn(Context context) {
        plugged = true;
        announce(context, 1);
        for (Port port : ports) {
            port.onPlug(true);
        }
    }

    public static void unplug(Context context) {
        plugged = false;
        announce(context, 0);
        for (Port port : ports) {
            port.onPlug(false);
        }
    }

    /**
     * expiry is MMYY. Nothing happens while the reader is not plugged in.
     */
    public static void swipe(String pan, String expiry, String name) {
        if (pan == null || !pan.matches("\\d{12,19}") || expiry == null || !expiry.matches("\\d{4}")) {
            throw new IllegalArgumentException("card number of 12 to 19 digits and expiry MMYY needed");
        }
        if (!plugged) {
            return;
        }
        Swipe swipe = new Swipe(pan, expiry, name == null ? "" : name, ++counter);
        for (Port port : ports) {
            port.onSwipe(swipe);
        }
    }

    public static void badSwipe() {
        if (!plugged) {
            return;
        }
        for (Port port : ports) {
            port.onSwipe(null);
        }
    }

    @SuppressWarnings("deprecation")
    private static void announce(Context context, int state) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(AudioManager.ACTION_HEADSET_PLUG);
        intent.putExtra("state", state);
        intent.putExtra("microphone", state);
        intent.putExtra("name", "swipe reader");
        context.sendStickyBroadcast(intent);
    }

    static String encrypt(String clear) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] out = cipher.doFinal(clear.getBytes(StandardCharsets.US_ASCII));
            StringBuilder hex = new StringBuilder();
            for (byte b : out) {
                hex.append(String.format(Locale.US, "%02X", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
