package emv.terminal;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Assembles an image from addressed writes and a tag table, then packages both with the header as
 * KeyData.
 */
class TlvBuilder {
    private byte[] header;
    private ArrayList<Byte> buffer;
    private Hashtable<String, byte[]> tagMap;
    private int bitMask;
    private int accumulator;

    TlvBuilder() {
        header = new byte[4];
        buffer = new ArrayList<>();
        tagMap = new Hashtable<>();
    }

    void parseTags(byte[] data) {
        // A repeated tag replaces the earlier entry.
        for (TlvUtil.TlvEntry tlv : TlvUtil.parseTlvBytes(data, 0, data.length)) {
            tagMap.put(tlv.getTag(), tlv.toBytes());
        }
    }

    KeyData build() {
        KeyData firmwareBlock = new KeyData(this.getHeader(), this.toByteArray(), this.tagMap);
        return firmwareBlock;
    }

    byte[] toByteArray() {
        byte[] byteArray = new byte[buffer.size()];
        for (int i = 0; i < buffer.size(); i++) {
            byteArray[i] = buffer.get(i);
        }
        return byteArray;
    }

    /**
     * The address is OR-ed with the current mask: mask 0x10000 and address 0x20 write at 0x10020.
     * Any gap before the target is filled with 0xFF bytes.
     */
    void writeAt(byte[] data, int address) {
        int index = address | this.bitMask;

        if (index > buffer.size()) {
            // Pad with 0xFF bytes up to the target address, then append the data
            while (buffer.size() < index)
                buffer.add((byte) 0xFF);

            for (byte dataByte : data) {
                buffer.add(dataByte);
            }
        } else if (index == buffer.size()) {
            // The target address is the end of the buffer, so append
            for (byte dataByte : data) {
                buffer.add(dataByte);
            }
        } else {
            // Overwrite the existing bytes at the target address
            for (int i = 0; i < data.length; i++) {
                buffer.set(index + i, data[i]);
            }
        }
    }

    /**
     * Two big-endian bytes shifted left by 4: {0x12, 0x34} gives mask 0x12340. Each setter
     * replaces the mask set by the other.
     */
    /**
     * Appends the data to the end of the payload.
     */
    void appendRecord(byte[] data) {
        for (byte dataByte : data) {
            buffer.add(dataByte);
        }
    }

    void setMaskLow(byte[] value) {
        int serverValue = value[0] & 0xff;
        serverValue = (serverValue << 8) + (value[1] & 0xff);
        this.bitMask = serverValue << 4;
    }

    /**
     * Two big-endian bytes shifted left by 16: {0x00, 0x01} gives mask 0x10000.
     */
    void setMaskHigh(byte[] value) {
        int serverValue = value[0] & 0xff;
        serverValue = (serverValue << 8) + (value[1] & 0xff);
        this.bitMask = serverValue << 16;
    }

    byte[] getHeader() {
        return header;
    }

    /**
     * The accumulator is an int, so only the last four bytes shifted in survive; a 4-byte header
     * {0x01, 0x02, 0x03, 0x04} leaves it at 0x01020304.
     */
    void setHeader(byte[] value) {
        this.header = value;
        // Shift the big-endian header bytes into the accumulator
        int validMask = accumulator;
        for (int i = 0; i < value.length; i += 1) {
            validMask = ((validMask << 8) | (value[i] & 0xFF));
        }
        accumulator = validMask;
    }

    /**
     * Same shifting as setHeader; after this call the accumulator holds only the last four bytes
     * seen.
     */
    void appendAccumulator(byte[] data) {
        for (int i = 0; i < data.length; i += 1) {
            accumulator = ((accumulator << 8) | (data[i] & 0xFF));
        }
    }
}
