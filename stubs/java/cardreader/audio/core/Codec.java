package cardreader.audio.core;

/**
 * Stand-in for the audio reader library's codec: it "records" what the reader stand-in
 * (standin.SwipeReader) plays into the jack. A card's bytes are played as an F2F (two-frequency)
 * wave, SAMPLES_PER_BIT samples to a bit cell, the level flipping at every cell edge and, for a 1,
 * also mid-cell; each byte is a start bit 1 and eight data bits, least significant first, between
 * runs of zeros. An unreadable swipe (too slow) flips only every one and a half cells. The recorded wave is read() with its length in size.
 */
public class Codec {
    public enum Event {
        BEGIN_RECEIVE,
        BUF_OVERFLOW,
        RECEIVE_OK,
        RECODER_START_ERROR
    }

    public interface Listener {
        void onReceiveState(Event event);
    }

    public static final int SAMPLES_PER_BIT = 8;
    static final int MAX_SAMPLES = 64 * 1024;
    private static final short LEVEL = 12000;

    private final Listener listener;
    private short[] wave;
    public int size;

    public Codec(Listener listener) {
        this.listener = listener;
    }

    public short[] read() {
        return wave;
    }

    void play(byte[] bytes) {
        listener.onReceiveState(Event.BEGIN_RECEIVE);
        int bits = 16 + bytes.length * 9 + 16;
        if (bits * SAMPLES_PER_BIT > MAX_SAMPLES) {
            listener.onReceiveState(Event.BUF_OVERFLOW);
            return;
        }
        short[] samples = new short[bits * SAMPLES_PER_BIT];
        int[] pos = {0};
        short[] level = {LEVEL};
        for (int i = 0; i < 16; i++) {
            cell(samples, pos, level, false);
        }
        for (byte b : bytes) {
            cell(samples, pos, level, true);
            for (int bit = 0; bit < 8; bit++) {
                cell(samples, pos, level, ((b >> bit) & 1) == 1);
            }
        }
        for (int i = 0; i < 16; i++) {
            cell(samples, pos, level, false);
        }
        wave = samples;
        size = pos[0];
        listener.onReceiveState(Event.RECEIVE_OK);
    }

    void playNoise() {
        listener.onReceiveState(Event.BEGIN_RECEIVE);
        short[] samples = new short[2048];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (i / (3 * SAMPLES_PER_BIT / 2)) % 2 == 0 ? LEVEL : (short) -LEVEL;
        }
        wave = samples;
        size = samples.length;
        listener.onReceiveState(Event.RECEIVE_OK);
    }

    private static void cell(short[] samples, int[] pos, short[] level, boolean one) {
        level[0] = (short) -level[0];
        for (int i = 0; i < SAMPLES_PER_BIT; i++) {
            if (one && i == SAMPLES_PER_BIT / 2) {
                level[0] = (short) -level[0];
            }
            samples[pos[0]++] = level[0];
        }
    }
}
