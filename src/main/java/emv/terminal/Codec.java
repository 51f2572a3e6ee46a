package emv.terminal;

import java.io.IOException;

/**
 * Codecs of the TMS files and certificates.
 */
final class Codec {

    private Codec() {
    }

    /**
     * Base64 whose decoder reports text that is not Base64 as an IOException, so that a bad file
     * or certificate is handled where it is read.
     */
    static final class Base64Encoder {

        private Base64Encoder() {
        }

        static String encode(byte[] data) {
            return emv.terminal.Base64Encoder.encode(data);
        }

        static byte[] decode(String text) throws IOException {
            return decode(text, android.util.Base64.DEFAULT);
        }

        static byte[] decode(String text, int flags) throws IOException {
            return emv.terminal.Base64Encoder.decode(text, flags);
        }
    }
}
