/*
 * Converts between hex text, byte lists and BER-TLV records as used in EMV data. `parseTlvList`
 * walks a buffer by reading a tag with `readTlvTag`, a length with `readTlvLength`, then slicing
 * out the value, and the wrappers turn the resulting entries into `EncodedField` lists or a
 * tag-keyed `Hashtable`. `encodeTlv` goes the other way, building tag, length and value bytes into
 * a `ByteAccumulator`. Bytes are mostly carried as `ArrayList<Integer>` holding unsigned values 0
 * to 255, which the hex helpers print with `%02x` and which `toBytes` narrows back to signed Java
 * bytes.
 */
package emv.terminal;

import elnofen.client.EncodedField;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.regex.Pattern;

class TlvUtil {

    /**
     * Tag held as lowercase hex text from `bytesToHex`, with the value as unsigned byte integers
     * sliced from the parsed buffer.
     */
    static class TlvEntry {
        private String tag;
        private ArrayList<Integer> value;

        TlvEntry(String tag, ArrayList<Integer> value) {
            this.tag = tag;
            this.value = value;
        }

        String getTag() {
            return tag;
        }

        ArrayList<Integer> getValue() {
            return value;
        }

        /**
         * `byteValue` keeps the low 8 bits, so a stored 200 becomes the signed byte -56 with the
         * same bit pattern.
         */
        byte[] toBytes() {
            int len = value.size();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = value.get(i).byteValue();
            }
            return bytes;
        }

        @Override
        public String toString() {
            StringBuffer hex = new StringBuffer();
            for (Integer byteValue : this.value) {
                hex.append(String.format("%02x", byteValue));
            }
            return tag + ": " + hex.toString();
        }


    }

    /**
     * A decoded item plus `length`, the number of input bytes it occupied, which the parser adds
     * to its position to step past it.
     */
    abstract static class TlvParsed {
        protected Object value;
        protected int length;

        protected TlvParsed(Object value, int length) {
            this.value = value;
            this.length = length;
        }

        int getLength() {
            return length;
        }

    }

    static class TlvTagValue extends TlvParsed {
        TlvTagValue(String value, int length) {
            super(value, length);
        }

        String getValue() {
            return (String) value;
        }
    }

    static class TlvLengthValue extends TlvParsed {
        TlvLengthValue(int value, int length) {
            super(value, length);
        }

        int getValue() {
            return (Integer) value;
        }
    }

    /**
     * Always reads from index 0, so callers pass a copy starting at the tag. A first byte whose
     * low five bits are all set (mask 0x1F) marks a multi-byte tag; further bytes follow while bit
     * 0x80 is set. For 9F 02, 0x9F & 0x1F is 0x1F and 0x02 has bit 8 clear, giving tagLen 2 and
     * "9f02".
     */
    private static TlvTagValue readTlvTag(ArrayList<Integer> response) {
        int tagLen = 1;
        int currentIndex = 0;

        //Need to read additional bytes
        if ((response.get(currentIndex) & 0x1F) == 0x1F) {
            do {
                if (++currentIndex >= response.size()) {
                    throw new IllegalArgumentException("TLV tag is truncated");
                }
                tagLen += 1;
            } while ((response.get(currentIndex) & 0x80) == 0x80);
        }

        return new TlvTagValue(bytesToHex(response, tagLen), tagLen);
    }

    /**
     * Maps two ASCII hex digits to one byte, high digit first; 48 to 57, 65 to 70 and 97 to 102
     * are '0' to '9', 'A' to 'F' and 'a' to 'f'. A character outside those ranges in either
     * position makes the whole result 0, so "4G" yields 0 rather than an exception.
     */
    private static byte HextoByte(byte msb, byte lsb) {
        byte value = 0;

        if (msb >= 48 && msb <= 57) //0-9
        {
            value = (byte) (msb - 48);
        } else if (msb > 64 && msb < 71) //A-F
        {
            value = (byte) (msb - 55);
        } else if (msb > 96 && msb < 103) //a-f
        {
            value = (byte) (msb - 87);
        } else {
            return value;
        }

        value <<= 4;

        //Now the lsb
        if (lsb >= 48 && lsb <= 57) //0-9
        {
            value |= (byte) (lsb - 48);
        } else if (lsb > 64 && lsb < 71) //A-F
        {
            value |= (byte) (lsb - 55);
        } else if (lsb > 96 && lsb < 103) //a-f
        {
            value |= (byte) (lsb - 87);
        } else {
            return 0;
        }
        return value;


    }

    /**
     * Only the odd-length check throws; characters are converted through `HextoByte`, so non-hex
     * pairs become 0 bytes. "9F02" yields {0x9F, 0x02}.
     */
    static byte[] hexToBytes(String hex) {

        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Hex value is not properly formatted");
        }

        ByteAccumulator stream = new ByteAccumulator();

        //loop thru hex characters and convert to bytes
        byte[] strBytes = hex.getBytes();

        for (int i = 0; i < strBytes.length; i += 2) {
            byte msb = strBytes[i];
            byte lsb = strBytes[i + 1];

            byte next = TlvUtil.HextoByte(msb, lsb);
            stream.append(next);
        }

        return stream.toByteArray();

    }

    /**
     * Short form is one byte below 0x80 holding the length itself. Long form stores the count of
     * following length bytes in the low seven bits, at most 4, read big-endian: 82 01 00 gives
     * value 256 with 3 bytes consumed.
     */
    static TlvLengthValue readTlvLength(ArrayList<Integer> response, int currentIndex) {
        if ((response.get(currentIndex) & 0x80) == 0x80) {
            int lengthLength = response.get(currentIndex) & 0x7F;
            if (lengthLength > 4 || lengthLength > response.size() - currentIndex - 1) {
                throw new IllegalArgumentException("TLV length is not properly formatted");
            }
            int lengthValue = 0;
            int readIndex = currentIndex + 1;
            while (lengthLength-- > 0) {
                lengthValue <<= 8;
                lengthValue += response.get(readIndex++);
            }

            return new TlvLengthValue(lengthValue, ((response.get(currentIndex) & 0x7F) + 1));
        } else {
            return new TlvLengthValue(response.get(currentIndex), 1);
        }
    }

    /**
     * Inverse of `readTlvLength` for up to two length bytes: 0x7F or less is one byte, 0x80 to
     * 0xFF gets prefix 0x81, larger gets 0x82 plus high and low bytes. For 300 (0x12C) the output
     * is 82 01 2C.
     */
    static byte[] encodeTlvLength(int lengthValue) {
        ByteAccumulator accumulator = new ByteAccumulator();
        if (lengthValue > 0x7F) {
            byte v = (byte) ((lengthValue > 0xFF) ? 0x82 : 0x81);
            accumulator.append(v);
        }

        if (lengthValue > 0xFF) {
            accumulator.append((byte) (0xff & ((lengthValue) & 0xFF00) >> 8));
        }

        accumulator.append((byte) (0xff & (lengthValue & 0xFF)));

        return accumulator.toByteArray();
    }

    /**
     * Each integer is taken as one character code, and zero codes are dropped wherever they
     * appear, not just at the end.
     */
    static String bytesToString(ArrayList<Integer> bytes) {
        StringBuilder sb = new StringBuilder();

        for (Integer b : bytes) {
            char c = (char) b.intValue();

            //Check for null character
            if (c != 0) {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    /**
     * Each character is written with `Integer.toHexString` and no padding, so "A1" gives "4131"
     * but a character below 0x10 contributes only one digit.
     */
    static String toHexChars(String str) {
        char[] chars = str.toCharArray();

        StringBuilder hex = new StringBuilder();
        for (char aChar : chars) {
            hex.append(Integer.toHexString(aChar).toUpperCase());
        }

        return hex.toString();
    }

    /**
     * Length is checked on the raw string, so an optional "0x" prefix counts toward the
     * even-length rule.
     */
    static boolean isHexString(String data) {

        //length must be even
        if (data.length() % 2 != 0) {
            return false;
        }

        //only hex values
        if (!Pattern.matches("^(0x|0X)?[a-fA-F0-9]+$", data)) {
            return false;
        }

        return true;
    }

    /**
     * Tag hex is read from `getValue()` after its first two characters, expected to be a "0x"
     * prefix, and value hex from `getLabel()`. The length bytes are derived from the decoded value
     * size, so tag 9F02 with value 000000001000 encodes as 9F 02 06 00 00 00 00 10 00.
     */
    static byte[] encodeTlv(EncodedField field) {

        byte[] tagBytes = hexToBytes(field.getValue().substring(2));
        byte[] valueBytes = hexToBytes(field.getLabel());

        byte[] lengthBytes = encodeTlvLength(valueBytes.length);

        ByteAccumulator stream = new ByteAccumulator();
        stream.appendAll(tagBytes, 0, tagBytes.length);
        stream.appendAll(lengthBytes, 0, lengthBytes.length);
        stream.appendAll(valueBytes, 0, valueBytes.length);

        return stream.toByteArray();
    }

    static ArrayList<EncodedField> parseTlvEntries(ArrayList<Integer> encoded, int begin, int size) {
        return parseTlvEntriesInto(encoded, begin, size, null);
    }

    /**
     * Each entry becomes an `EncodedField` built from its tag, uppercased and prefixed with "0x",
     * and its value as lowercase hex. When `tlvs` is given, the same entries are also stored under
     * the lowercase tag; a repeated tag keeps the last value.
     */
    static ArrayList<EncodedField> parseTlvEntriesInto(ArrayList<Integer> encoded, int begin, int size, Hashtable<String, ArrayList<Integer>> tlvs) {
        ArrayList<EncodedField> fields = new ArrayList<EncodedField>();
        ArrayList<TlvEntry> entries = parseTlvList(encoded, begin, size);

        for (TlvEntry entry : entries) {
            fields.add(new EncodedField(String.format("0x%s", entry.getTag().toUpperCase(Locale.US)), bytesToHex(entry.getValue(), entry.getValue().size())));

            if (tlvs != null) {
                tlvs.put(entry.getTag(), entry.getValue());
            }
        }
        return fields;
    }

    static Hashtable<String, ArrayList<Integer>> parseTlvMap(ArrayList<Integer> encoded, int begin, int size) {
        Hashtable<String, ArrayList<Integer>> tlvs = new Hashtable<String, ArrayList<Integer>>();
        parseTlvEntriesInto(encoded, begin, size, tlvs);
        return tlvs;
    }

    /**
     * `size` is an end position compared against `position`, not a count from `begin`. Each step
     * copies the remaining data so the tag and length readers can start at index 0. Entries whose
     * value is empty are consumed but left out of the result.
     */
    static ArrayList<TlvEntry> parseTlvList(ArrayList<Integer> tlvValue, int begin, int size) {
        //Parse the tlvs
        ArrayList<TlvEntry> entries = new ArrayList<TlvEntry>();

        int position = begin;
        while (position < size) {
            if (position >= tlvValue.size()) {
                throw new IllegalArgumentException("TLV data is truncated");
            }
            TlvTagValue tag = readTlvTag(new ArrayList<Integer>(tlvValue.subList(position, tlvValue.size())));
            position += tag.getLength();
            if (position >= tlvValue.size()) {
                throw new IllegalArgumentException("TLV length is missing");
            }
            TlvLengthValue lengthValue = readTlvLength(new ArrayList<Integer>(tlvValue.subList(position, tlvValue.size())), 0);
            position += lengthValue.getLength();
            // Guards the sublist below: a declared length past the end of the data would otherwise
            // make `subList` throw an index error, and a long-form length can overflow to a
            // negative int.
            if (lengthValue.getValue() < 0 || lengthValue.getValue() > tlvValue.size() - position) {
                throw new IllegalArgumentException("TLV length exceeds the available data");
            }
            ArrayList<Integer> value = new ArrayList<Integer>(tlvValue.subList(position, position + lengthValue.getValue()));
            position += lengthValue.getValue();

            if (tag.getValue().length() > 0 && value.size() > 0) {
                entries.add(new TlvEntry(tag.getValue(), value));
            }
        }
        return entries;
    }

    /**
     * Casting each char to byte keeps only its low 8 bits, so this suits text whose characters are
     * all below 256.
     */
    static byte[] stringToBytes(String tagValue) {
        byte[] retValue = new byte[tagValue.length()];

        for (int i = 0; i < tagValue.length(); i++) {
            retValue[i] = (byte) tagValue.charAt(i);
        }
        return retValue;
    }

    static String bytesToHex(ArrayList<Integer> bytes, int length) {
        //Now get the bytes
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < length; i++) {
            hex.append(String.format("%02x", bytes.get(i)));
        }
        return hex.toString();
    }

    /**
     * Masks each signed byte with 0xff so 0x9F is stored as 159 rather than -97 before parsing.
     */
    static ArrayList<TlvEntry> parseTlvBytes(byte[] tlvValue, int begin, int size) {
        ArrayList<Integer> array = new ArrayList<Integer>();

        for (byte b : tlvValue) {
            array.add(b & 0xff);
        }

        return parseTlvList(array, begin, size);
    }

    /**
     * Same conversion as `hexToBytes`, including 0 for non-hex pairs, but returns unsigned
     * integers ready for `parseTlvList`.
     */
    static ArrayList<Integer> hexToByteList(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Hex value is not properly formatted");
        }

        ArrayList<Integer> stream = new ArrayList<Integer>();

        //loop thru hex characters and convert to bytes
        byte[] strBytes = hex.getBytes();

        for (int i = 0; i < strBytes.length; i += 2) {
            byte msb = strBytes[i];
            byte lsb = strBytes[i + 1];

            byte next = TlvUtil.HextoByte(msb, lsb);
            stream.add(next & 0xFF);
        }

        return stream;
    }
}
