package unnamed;

/**
 * Stand-in for the audio reader library's wave decoder: turns a recorded F2F wave (see
 * cardreader.audio.core.Codec) back into bytes. The gap between two level changes is a whole bit
 * cell (a 0) or two half cells (a 1); bytes are a start bit 1 and eight data bits, least
 * significant first, and zeros outside bytes are padding. Returns the byte count, or 0 when the
 * wave is not such a signal or does not fit out.
 */
public class ResponseException {
    private static final int CELL = cardreader.audio.core.Codec.SAMPLES_PER_BIT;

    public static int decode(short[] wave, int size, byte[] out) {
        int count = 0;
        int current = -1;
        int bitIndex = 0;
        int last = 0;
        boolean halfSeen = false;
        for (int i = 1; i < size && i < wave.length; i++) {
            if ((wave[i] >= 0) == (wave[i - 1] >= 0)) {
                continue;
            }
            int gap = i - last;
            last = i;
            Boolean bit;
            if (Math.abs(gap - CELL) <= CELL / 4) {
                if (halfSeen) {
                    return 0;
                }
                bit = Boolean.FALSE;
            } else if (Math.abs(gap - CELL / 2) <= CELL / 4) {
                if (!halfSeen) {
                    halfSeen = true;
                    continue;
                }
                halfSeen = false;
                bit = Boolean.TRUE;
            } else if (count == 0 && current < 0) {
                continue;
            } else {
                return 0;
            }
            if (current < 0) {
                if (bit) {
                    current = 0;
                    bitIndex = 0;
                }
                continue;
            }
            if (bit) {
                current |= 1 << bitIndex;
            }
            if (++bitIndex == 8) {
                if (count >= out.length) {
                    return 0;
                }
                out[count++] = (byte) current;
                current = -1;
            }
        }
        return current < 0 ? count : 0;
    }
}
