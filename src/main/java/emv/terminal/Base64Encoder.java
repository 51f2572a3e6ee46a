package emv.terminal;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 text of binary data for the TMS requests, the stored records and the certificates. The
 * flags are those of android.util.Base64; without flags the encoding is android's default (lines
 * wrapped at 76 characters) and decoding accepts wrapped text.
 */
final class Base64Encoder {

    private Base64Encoder() {
    }

    static String encode(byte[] data) {
        return encode(data, Base64.DEFAULT);
    }

    static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    static byte[] decode(String text) throws IOException {
        return decode(text, Base64.DEFAULT);
    }

    /** Text that is not Base64 is reported as an IOException. */
    static byte[] decode(String text, int flags) throws IOException {
        try {
            return Base64.decode(text, flags);
        } catch (IllegalArgumentException e) {
            throw new IOException("Invalid Base64 data", e);
        }
    }

    static byte[] decodeWithOptions(String text, int flags) throws IOException {
        return decode(text, flags);
    }
}
