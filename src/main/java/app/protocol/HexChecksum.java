/*
 * Computes a one-byte XOR checksum of hex text: xorChecksum decodes the string with the private
 * parser, folds the bytes together with XOR, and passes the single result byte through bytesToHex
 * to HexEncoder.
 */
package app.protocol;

import util.codec.hex.HexEncoder;

public class HexChecksum {
    public static String bytesToHex(byte[] bytes) {
        return HexEncoder.encode(bytes);
    }

    // XOR of all bytes decoded from the hex string, returned as hex
    public static String xorChecksum(String str) {
        byte[] hexStringToBytes = hexStringToBytes(str);
        // An empty string gives 0x00. Example: "0102" gives 0x01 ^
        // 0x02 = 0x03.
        byte[] bArr = {0};
        for (int i = 0; i < hexStringToBytes.length; i++) {
            bArr[0] = (byte) (bArr[0] ^ hexStringToBytes[i]);
        }
        return bytesToHex(bArr);
    }

    /**
     * Packs each pair of characters into one byte, high nibble first; a null input throws, and an
     * odd final character is ignored.
     */
    private static byte[] hexStringToBytes(String str) {
        if (str == null) {
            throw new IllegalArgumentException("this hexString must not be empty");
        }
        String lowerCase = str.toLowerCase();
        // Sized to the character count, so only the first half is filled; the zero tail leaves the
        // XOR result unchanged.
        byte[] bArr = new byte[lowerCase.length()];
        for (int i = 0; i < lowerCase.length() / 2; i++) {
            int i2 = i * 2;
            byte high = (byte) (Character.digit(lowerCase.charAt(i2), 16) & 15);
            bArr[i] = (byte) ((((byte) (Character.digit(lowerCase.charAt(i2 + 1), 16) & 15)) & 15) | ((high << 4) & 240));
        }
        return bArr;
    }
}
