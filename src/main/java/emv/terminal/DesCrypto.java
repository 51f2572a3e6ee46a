package emv.terminal;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Contains Logic for DES encryption and decryption algorithms
 */

class DesCrypto {

    /**
     * Computes an 8-byte Message Authentication Code
     *
     * @param data bytes to process. The length of this should be a multiple of 8 bytes
     * @param key  encryption key to use in its original form
     * @return 8-byte Message Authentication Code or null on failure
     */
    static byte[] computeMac(byte[] data, byte[] key) {
        // A null key throws IllegalArgumentException out of this method instead of returning null.
        // Key lengths other than 8, 16 or 24 leave the keys null, so encryption fails and null is
        // returned.
        final DesKeySet keys = new DesKeySet(key);
        // Single-DES CBC with a zero IV over all of data. The data must be a non-empty multiple of
        // 8 bytes, since no padding is added.
        byte[] tmp = encryptDes(data, keys.key1);
        if (tmp == null) {
            timber.log.Timber.w("Failed to generate MAC");
            return null;
        }
        // there is no need to encrypt the first n-1 blocks
        tmp = Arrays.copyOfRange(tmp, tmp.length - 8, tmp.length);
        // The last block is decrypted with key2, then encrypted with key3. With an 8-byte key both
        // steps use the same key and cancel, leaving the plain CBC result.
        tmp = decryptDes(tmp, keys.key2);
        if (tmp == null) {
            timber.log.Timber.w("Failed to generate MAC");
            return null;
        }
        tmp = encryptDes(tmp, keys.key3);
        if (tmp == null) {
            timber.log.Timber.w("Failed to generate MAC");
            return null;
        }
        return tmp;
    }

    /**
     * Encrypt using tripleDES (3DES) algorithm
     *
     * @param data   the data to be encrypted
     * @param key    the key to be used
     * @param cipher the block cipher mode to be used (CBC|ECB)
     * @return the encrypted data or null on failure
     */
    static byte[] encrypt3Des(byte[] data, byte[] key, String cipher) {
        return encryptWith(data, key, "DESede", cipher, "NoPadding");
    }


    /**
     * Encrypts data with the given algorithm, block mode and padding
     *
     * @param data    bytes to be encrypted
     * @param key     encryption key
     * @param type    cryptographic algorithm (DES|DESede)
     * @param mode    block cipher mode (CBC|ECB)
     * @param padding padding scheme
     * @return encrypted data or null on failure
     */
    private static byte[] encryptWith(byte[] data, byte[] key, String type, String mode,
                                      String padding) {
        try {
            final SecretKeySpec spec = new SecretKeySpec(key, type);
            final Cipher cipher = Cipher.getInstance(type + "/" + mode + "/" + padding);
            // Only CBC and ECB initialise the cipher; any other mode makes doFinal throw, so null
            // is returned.
            if (mode.equalsIgnoreCase("CBC")) {
                final IvParameterSpec iv = new IvParameterSpec(new byte[8]);
                cipher.init(Cipher.ENCRYPT_MODE, spec, iv);
            } else if (mode.equalsIgnoreCase("ECB")) {
                cipher.init(Cipher.ENCRYPT_MODE, spec);
            }
            return cipher.doFinal(data);
        } catch (Exception e) {
            timber.log.Timber.w(e, "Failed to encrypt data");
            return null;
        }
    }

    static byte[] encryptDes(byte[] data, byte[] key) {
        return encryptWith(data, key, "DES", "CBC", "NoPadding");
    }

    /**
     * Decrypts data with the given algorithm, block mode and padding using a zero IV
     *
     * @param data    bytes to be decrypted
     * @param key     decryption key
     * @param type    cryptographic algorithm
     * @param mode    block cipher mode
     * @param padding padding scheme
     * @return decrypted data or null on failure
     */
    private static byte[] decryptWith(byte[] data, byte[] key, String type, String mode,
                                      String padding) {
        try {
            final SecretKeySpec spec = new SecretKeySpec(key, type);
            final Cipher cipher = Cipher.getInstance(type + "/" + mode + "/" + padding);
            // A zero IV is always supplied, whatever the mode.
            final IvParameterSpec iv = new IvParameterSpec(new byte[8]);
            cipher.init(Cipher.DECRYPT_MODE, spec, iv);
            return cipher.doFinal(data);
        } catch (Exception e) {
            timber.log.Timber.w(e, "Failed to encrypt data");
            return null;
        }
    }

    static byte[] decryptDes(byte[] data, byte[] key) {
        return decryptWith(data, key, "DES", "CBC", "NoPadding");
    }

    static class DesKeySet {
        byte[] key1;
        byte[] key2;
        byte[] key3;

        /**
         * Creates three DES keys depending on the size of the key
         *
         * @param key original encryption key
         */
        DesKeySet(byte[] key) {
            if (key == null) {
                throw new IllegalArgumentException("Key is not properly formatted");
            }

            // Example: a 16-byte key gives key1 = bytes 0-7, key2 = bytes 8-15 and key3 = bytes
            // 0-7 again. The 8-byte case shares the caller's array instead of copying it.
            if (key.length == 8) {
                key1 = key;
                key2 = key;
                key3 = key;
            } else if (key.length == 16) {
                key1 = Arrays.copyOfRange(key, 0, 8);
                key2 = Arrays.copyOfRange(key, 8, 16);
                key3 = Arrays.copyOfRange(key, 0, 8);
            } else if (key.length == 24) {
                key1 = Arrays.copyOfRange(key, 0, 8);
                key2 = Arrays.copyOfRange(key, 8, 16);
                key3 = Arrays.copyOfRange(key, 16, 24);
            }
        }
    }
}
