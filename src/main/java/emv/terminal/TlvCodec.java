/*
 * Encodes TlvNode trees as tag-length-value bytes and renders them as indented hex text.
 * computeLength must walk a tree before either output. It stores each node's value length through
 * setFlags and its tag-plus-length header size in index. writeTlv then reads getFlags as the
 * length to write, and dumpIndented uses index for indentation. A node with null data is
 * constructed, so its value is its children's encodings; otherwise data is the value.
 */
package emv.terminal;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

class TlvCodec {
    public static String dump(TlvNode node, int indent) {
        return dumpIndented(node, indent, new ArrayList<Integer>());
    }

    public static String dumpIndented(TlvNode node, int indent, ArrayList<Integer> maskedTags) {
        String ret = "";

        if (node == null)
            return ret;

        computeLength(node);

        // Children are indented by 2 × the parent's header size, so a 3-byte header adds 6 spaces.
        String indenter = indent > 0 ? String.format("%" + indent + "s", "") : "";
        if (node.data == null) {
            ret += indenter + String.format("%02X:", node.tag);
            ret += String.format("%02X:", node.getFlags());
            ret += "\r\n";
            for (TlvNode next : node.children)
                ret += dumpIndented(next, indent + 2 * node.index, maskedTags);
        } else {
            ret += indenter + String.format("%02X:", node.tag);
            ret += String.format("%02X:", node.getFlags());
            // Masked tags show one '*' per hex character, so "1234" prints as "****".
            ret += (maskedTags.contains(node.tag)) ? maskValue(toHex(node.data)) : toHex(node.data);
            ret += "\r\n";
        }

        return ret;
    }

    private static String maskValue(String value) {
        String maskedValue = value;

        if (value != null && value.length() > 0) {
            maskedValue = String.format("%" + value.length() + "s", "");
            maskedValue = maskedValue.replace(" ", "*");
        }

        return maskedValue;
    }

    private static void writeTlv(TlvNode node, DataOutputStream output) throws IOException {
        writeCompactInt(output, node.tag);
        writeLength(output, node.getFlags());
        if (node.data == null) {
            for (TlvNode iter : node.children)
                writeTlv(iter, output);
        } else
            output.write(node.data, 0, node.data.length);
    }

    /**
     * Writes the tag big-endian without leading zero bytes. Once a non-zero byte appears, the
     * later bytes are kept even if zero, so 0x9F02 gives 9F 02, 0x5F00 gives 5F 00 and tag 0
     * writes nothing.
     */
    private static void writeCompactInt(DataOutputStream output, int value) throws IOException {
        ByteBuffer pack = ByteBuffer.allocate(4);
        pack.putInt(value);
        ((Buffer) pack).position(0);
        byte[] array = pack.array();
        boolean writing = false;
        for (int i = 0; i < 4; ++i) {
            final byte b = array[i];
            if (!writing && b == 0)
                writing = false;
            else
                writing = true;
            if (writing)
                output.write(b);
        }
    }

    public static byte[] encode(TlvNode node) {
        // update index and length fields
        computeLength(node);

        // allocate output buffer
        ByteArrayOutputStream output = new ByteArrayOutputStream(500);
        DataOutputStream data = new DataOutputStream(output);

        // write tlv to buffer
        try {
            writeTlv(node, data);
            data.flush();
        } catch (IOException exception) {
            // An IOException yields the two bytes 00 00 instead of an exception.
            return new byte[]{0, 0};
        }

        return output.toByteArray();
    }

    public static byte[] encodeAll(ArrayList<TlvNode> nodes, boolean includeLength) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        for (TlvNode iter : nodes) {
            byte[] data = encode(iter);
            output.write(data, 0, data.length);
        }

        // Appends the total size as two bytes, low byte first, so 300 bytes adds 2C 01. Sizes
        // above 0xFFFF lose their upper bits.
        if (includeLength) {
            int size = output.size();
            output.write((byte) size);
            output.write((byte) (size >> 8));
        }
        return output.toByteArray();
    }

    private static int computeLength(TlvNode node) {
        if (node == null)
            return 0;

        int length = 0;
        if (node.data == null) {
            for (TlvNode child : node.children) {
                length += computeLength(child);
            }
        } else {
            length += node.data.length;
        }

        // count the tag's significant bytes
        int byte_ = 4;
        while (byte_ >= 0) {
            --byte_;
            byte b = (byte) ((node.tag >> (8 * byte_)) & 0xFF);
            if (b != 0)
                break;
        }
        int tagBytes = byte_ + 1;

        // size of the length field
        int lengthBytes;
        // These thresholds mirror writeLength: up to 127 fits in one byte, and 200 needs 2 bytes
        // (81 C8).
        if (length <= 0x7F)
            lengthBytes = 1;
        else if (length <= 0xFF)
            lengthBytes = 2;
        else if (length <= 0xFFFF)
            lengthBytes = 3;
        else if (length <= 0xFFFFFF)
            lengthBytes = 4;
        else if (length <= Integer.MAX_VALUE)
            lengthBytes = 5;
        else
            lengthBytes = 0;

        node.setFlags(length);
        node.index = tagBytes + lengthBytes;

        return tagBytes + lengthBytes + length;
    }

    /**
     * Below 0x80 the length is a single byte. Otherwise a 0x81 to 0x84 prefix gives the count of
     * big-endian bytes that follow, so 300 is written as 82 01 2C.
     */
    private static void writeLength(DataOutputStream output, int length) throws IOException {
        if (length > 0x7F) {
            if (length <= 0xFF)
                output.write((byte) 0x81);
            else {
                if (length <= 0xFFFF)
                    output.write((byte) 0x82);
                else {
                    if (length <= 0xFFFFFF)
                        output.write((byte) 0x83);
                    else {
                        output.write((byte) 0x84);
                        output.write((byte) ((length >> 24) & 0xFF));
                    }
                    output.write((byte) ((length >> 16) & 0xFF));
                }

                output.write((byte) ((length >> 8) & 0xFF));
            }
        }

        output.write((byte) (length & 0xFF));
    }

    /**
     * Produces lowercase hex, two characters per byte. appendTag is what uppercases it in config
     * output.
     */
    public static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
            sb.append(String.format("%02x", bytes[i]));
        return sb.toString();
    }
}
