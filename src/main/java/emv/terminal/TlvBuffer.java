/*
 * Accumulates bytes and, unless the encoding is None, frames them in build with a four-byte header
 * in front and a one-byte CRC8 at the end. The header holds the encoding's ordinal and the payload
 * length, each formatted as four hex digits and converted by TlvUtil.hexToBytes.
 */
package emv.terminal;

class TlvBuffer {
    private byte[] data;
    private byte[] trailer;
    private Commands.CommandCode format;
    private Commands.Encoding encoding;
    private boolean enabled;

    TlvBuffer(Commands.CommandCode format) {
        this.format = format;
        this.encoding = Commands.Encoding.Normal;
        this.enabled = true;
    }

    TlvBuffer(Commands.CommandCode format, Commands.Encoding encoding) {
        this.format = format;
        this.encoding = encoding;
        this.enabled = true;
    }

    private void appendByte(byte val) {
        if (this.data != null) {
            byte[] temp = new byte[this.data.length + 1];
            for (int index = 0; index < temp.length; index += 1) {
                // Copies the old bytes and puts val in the single new last slot.
                temp[index] = index < this.data.length ? this.data[index] : val;
            }

            this.data = temp;
        } else {
            this.data = new byte[]{val};
        }
    }

    private void prependBytes(byte[] source) {
        if (this.data != null) {
            byte[] temp = new byte[source.length + this.data.length];
            System.arraycopy(source, 0, temp, 0, source.length);
            System.arraycopy(this.data, 0, temp, source.length, this.data.length);
            this.data = temp;
        } else {
            this.data = source;
        }
    }

    private void appendTrailer(byte[] source) {
        if (this.trailer != null) {
            byte[] temp = new byte[this.trailer.length + source.length];
            System.arraycopy(this.trailer, 0, temp, 0, this.trailer.length);
            System.arraycopy(source, 0, temp, this.trailer.length, source.length);
            this.trailer = temp;
        } else {
            this.trailer = source;
        }
    }

    void appendByteValue(int val) {
        if (this.data != null) {
            byte[] temp = new byte[this.data.length + 1];
            for (int index = 0; index < temp.length; index += 1) {
                // Only the low 8 bits are kept: 0x1FF and -1 both become 0xFF.
                temp[index] = index < this.data.length
                        ? this.data[index] : (byte) (val & 0xFF);
            }

            this.data = temp;
        } else {
            this.data = new byte[]{(byte) (val & 0xFF)};
        }
    }

    void setFormat(Commands.CommandCode format) {
        this.format = format;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    void appendData(byte[] val) {
        if (this.data != null) {
            byte[] temp = new byte[this.data.length + val.length];
            System.arraycopy(this.data, 0, temp, 0, this.data.length);
            System.arraycopy(val, 0, temp, this.data.length, val.length);
            this.data = temp;
        } else {
            // With an empty buffer the caller's array is adopted, not copied; appendRaw does the
            // same.
            data = val;
        }
    }

    void appendRaw(byte[] data) {
        if (this.data != null) {
            byte[] temp = new byte[this.data.length + data.length];
            System.arraycopy(this.data, 0, temp, 0, this.data.length);
            System.arraycopy(data, 0, temp, this.data.length, data.length);
            this.data = temp;
        } else {
            this.data = data;
        }
    }

    byte[] build() {
        // With encoding None the bytes are returned unframed; any other encoding needs at least
        // one append first, because data.length is read.
        if (this.encoding == Commands.Encoding.None) {
            return this.data;
        }

        byte[] enc = TlvUtil.hexToBytes(String.format("%04x", this.encoding.ordinal()));
        // The length is taken before the header is added, so it counts only the payload; for
        // example ordinal 1 and three data bytes give hex 0001 then 0003.
        byte[] len = TlvUtil.hexToBytes(String.format("%04x", this.data.length));

        this.appendTrailer(enc);
        this.appendTrailer(len);
        // The trailer array becomes the front of the frame; build changes the buffer in place, so
        // a second call would add another header and checksum.
        this.prependBytes(this.trailer);

        // The checksum covers header and payload and is appended as the last byte.
        this.appendByte((byte) EmvUtils2.crc8(this.data));

        return this.data;
    }
}
