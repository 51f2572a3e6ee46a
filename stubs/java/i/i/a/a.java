// Stand-in for the unidentified AES helper library (shrunk to i.i.a) that KeyStoreCipher falls
// back to when the key store cannot be set up: a builder taking the text (f), the mode (h), then
// encrypting to Base64 (c) or decrypting from Base64 (a). The library's own built-in key is
// unknown, so this one derives a fixed 128-bit key from a built-in passphrase.
package i.i.a;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import i.i.a.c.a.b_2;

public class a {
    private static final String PASSPHRASE = "iProcess secure storage fallback";

    private String input = "";
    private b_2 mode = b_2.AES_ECB_PKCS7PADDING;

    public a f(String input) {
        this.input = input;
        return this;
    }

    public a h(b_2 mode) {
        this.mode = mode;
        return this;
    }

    /** Decrypts the Base64 input; gives "" when it is not something c() made. */
    public String a() {
        try {
            Cipher cipher = Cipher.getInstance(mode.transformation());
            cipher.init(Cipher.DECRYPT_MODE, key());
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(input));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** Encrypts the input and gives it as Base64. */
    public String c() {
        try {
            Cipher cipher = Cipher.getInstance(mode.transformation());
            cipher.init(Cipher.ENCRYPT_MODE, key());
            return Base64.getEncoder().encodeToString(cipher.doFinal(input.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    private static SecretKeySpec key() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(PASSPHRASE.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
