/*
 * Accumulates a command payload for the device, then wraps it in a frame. Callers create a frame
 * for one CommandType, append data in the order it must be sent, then call buildMessage, which
 * prefixes two header bytes and a one-byte length and ends with an XOR checksum. buildMessage
 * leaves the payload buffer in place, so later appends extend the next message.
 */
package emv.terminal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

class CommandFrame {
    enum CommandType {
        Empty,
        GetConfiguration,
        ResetDevice,
        KeyboardStatus,
        CardStatus,
        DisplayText,
        StartTransaction,
        StartContactlessTransaction,
        ContinueTransactionTRM,
        ContinueTransaction,
        SelectFile,
        UpdateBinary,
        StreamBinary,
        ReadBinary,
        GetSystemClock,
        GetNumericData,
        SetSystemClock,
        OnlinePin,
        P2PEStatus,
        P2PEInitialise,
        P2PEImport,
        GetDeviceInfo,
        UsbDisconnect,
        Abort,
        GetSecureData,
        GetStoredSecureData,
        ClearStoredSecureData
    }

    /**
     * XORs every byte together: for header 01 00, length 02 and payload 10 20 the checksum is
     * 0x33.
     */
    private byte computeChecksum(byte[] packet) {
        byte sum = 0;

        for (int index = 0; index < packet.length; index++)
            sum = (byte) (sum ^ packet[index]);

        return sum;
    }


    private ByteAccumulator buffer = new ByteAccumulator();

    private CommandFrame.CommandType commandType;

    /**
     * Creates a new CommandFrame for a specific request type.
     *
     * @param type
     *         The request type that the frame represents
     */
    CommandFrame(CommandFrame.CommandType type) {
        commandType = type;
    }

    CommandFrame.CommandType getCommandType() {
        return commandType;
    }

    void appendByte(byte data) {
        buffer.append(data);
    }

    void appendBytes(byte[] data) {
        buffer.appendAll(data, 0, data.length);
    }

    /**
     * Keeps only the low eight bits, so 0x1FF is sent as 0xFF.
     */
    void appendInt(int data) {
        appendByte((byte) data);
    }

    void appendIntegers(ArrayList<Integer> data) {
        int index;
        byte[] temp = new byte[data.size()];

        for (index = 0; index < data.size(); index++)
            temp[index] = (byte) data.get(index).intValue();

        appendBytes(temp);
    }

    /**
     * Each char is cast to its low byte, so characters above U+00FF lose their high byte; a null
     * string appends nothing.
     */
    void appendString(String data) {
        if (data != null) {
            char[] tmp = data.toCharArray();

            for (int index = 0; index < tmp.length; index++)
                appendInt(tmp[index]);
        }
    }

    void appendWindows1252(String data) {

        if (data != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream(data.length());

            try {
                // Encodes through the windows-1252 charset, where the writer substitutes
                // unmappable characters; if an exception is thrown it is printed and no bytes are
                // appended.
                OutputStreamWriter writer = new OutputStreamWriter(stream, "windows-1252");
                writer.write(data, 0, data.length());
                writer.close();
                appendBytes(stream.toByteArray());
            }
            catch (UnsupportedEncodingException exception) {
                exception.printStackTrace();
            }
            catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
    }

    /**
     * Builds the framed packet: header bytes, payload length, payload and an XOR checksum.
     *
     * @return The complete packet bytes.
     */
    byte[] buildMessage() {
        ByteAccumulator result = new ByteAccumulator();

        result.append((byte) 0x01);                         // SOH
        result.append((byte) 0x00);
        // The length is one byte, so payloads over 255 bytes wrap: a 300-byte payload is announced
        // as 44.
        result.append((byte) (buffer.size()));        // Length
        result.appendAll(buffer.toByteArray(), 0, buffer.size());
        // The checksum covers the header and length bytes as well as the payload.
        result.append(computeChecksum(result.toByteArray()));

        return result.toByteArray();
    }
}
