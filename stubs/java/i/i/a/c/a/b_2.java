// Stand-in for the unidentified AES helper library (shrunk to i.i.a) that KeyStoreCipher falls
// back to when the key store cannot be set up: its cipher modes.
package i.i.a.c.a;

public enum b_2 {
    AES_ECB_PKCS7PADDING("AES/ECB/PKCS5Padding");

    /** The JCE transformation; PKCS#7 and PKCS#5 padding are the same for 16-byte AES blocks. */
    final String transformation;

    b_2(String transformation) {
        this.transformation = transformation;
    }

    public String transformation() {
        return transformation;
    }
}
