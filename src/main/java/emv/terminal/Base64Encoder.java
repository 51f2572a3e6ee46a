package emv.terminal;

import android.util.Base64;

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

    static byte[] decode(String text) {
        return decode(text, Base64.DEFAULT);
    }

    static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }

    /** Decodes, reporting text that is not Base64 as an IOException. */
    static byte[] decodeChecked(String text) throws java.io.IOException {
        try {
            return decode(text);
        } catch (IllegalArgumentException e) {
            throw new java.io.IOException("Invalid Base64 data", e);
        }
    }

    static byte[] decodeWithOptions(String text, int flags) {
        return decode(text, flags);
    }
}
