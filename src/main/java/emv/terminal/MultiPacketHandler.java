/*
 * Frames pin-pad traffic over the inherited transport. Outgoing messages longer than 120 bytes are
 * split into numbered packets, and incoming numbered packets are put back together into one
 * message. extractMessage cuts one complete frame from the receive buffer, and parseResponse sorts
 * it into discard, response or unsolicited, buffering and echoing non-final packets on the way.
 * onUnsolicited either hands a response to a sender blocked in sendSynchronous or passes it to the
 * callback on a pool thread. multiPacketLock guards the busy and active flags and the response
 * slot, and unsolicited acknowledgements wait on it until an outgoing multi-packet send has got
 * past its non-final packets.
 */
package emv.terminal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

class MultiPacketHandler extends Transport {
    /**
     * Set from the start of a multi-packet send until its response arrives or the wait ends;
     * onUnsolicited diverts responses to the sender only while this is set.
     */
    private boolean multiPacketActive;
    /**
     * Received packets of the incoming message in arrival order; cleared when a packet with index
     * 0 arrives and replaced once the final packet has been assembled.
     */
    private ArrayList<ArrayList<Integer>> multiPacketBuffer = new ArrayList<>();

    /**
     * Set while the non-final packets of an outgoing message are being sent, so acknowledgements
     * of unsolicited messages are held back instead of being sent between them.
     */
    private volatile boolean multiPacketBusy = false;
    private Object multiPacketLock = new Object();

    /**
     * Response slot filled by onUnsolicited and cleared at the start of each multi-packet send, so
     * a send that gets no answer leaves it empty and getError reports timeOut.
     */
    private ArrayList<Integer> multiPacketResponse = new ArrayList<>();

    private ResponseListener callback;
    /**
     * Callback dispatches run here, off the thread that calls onUnsolicited.
     */
    private ThreadPoolExecutor responseExecutor;
    /**
     * Acknowledgements run on their own pool because each may block for up to three waits of 3000
     * ms.
     */
    private ThreadPoolExecutor unsolicitedExecutor;

    MultiPacketHandler(BluetoothConnection channel, ResponseListener callback) {
        super(channel);
        this.callback = callback;
        responseExecutor = (ThreadPoolExecutor)Executors.newCachedThreadPool();
        unsolicitedExecutor = (ThreadPoolExecutor)Executors.newCachedThreadPool();
    }

    /**
     * On the unsolicited pool, waits on the lock while a multi-packet send is busy, up to three
     * waits of 3000 ms each, and if still busy gives up without acknowledging. Otherwise it turns
     * bytes 4 and 5 into hex text, decodes that as a command code and sends a simple command with
     * that code; unknown codes and check-card results get no acknowledgement.
     */
    private void acknowledgeUnsolicited(final ArrayList<Integer> data) {
        unsolicitedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (multiPacketLock) {
                        int i = 0;
                        while (multiPacketBusy && i < 3) {
                            try {
                                timber.log.Timber.i("Wait for multipacket processing %d", i);
                                // wait releases the lock so sendSynchronous can clear the busy
                                // flag and notify; an interrupted wait skips the increment, so it
                                // does not count toward the three tries.
                                multiPacketLock.wait(3000);
                                ++i;
                            } catch (InterruptedException e) {
                                timber.log.Timber.w(e);
                            }
                        }

                        if (multiPacketBusy) {
                            timber.log.Timber.w("Unsolicited ACK timeout");
                            return;
                        }
                    }

                    ArrayList<Integer> command = new ArrayList<Integer>(data.subList(4, 6));
                    Commands.CommandCode code = EmvUtils2.findCommandCode(Integer.decode(String.format("0x%s", TlvUtil.bytesToHex(command, 2))));
                    if (code != null && code != Commands.CommandCode.ResponseCheckCardResult) {
                        timber.log.Timber.i("Acknowledging unsolicited message");
                        sendAsync(CommandFactory.buildSimpleCommand(code).build());
                    } else {
                        timber.log.Timber.i("No acknowledgement required.");
                    }
                } catch (Exception e) {
                    timber.log.Timber.wtf(e, "Unexpected exception thrown");
                    // Rethrown after logging so the failure still reaches the executor's thread.
                    throw e;
                }
            }
        });
    }

    /**
     * Returns a copy one byte longer with expandBy as its last byte, which is how the checksum is
     * appended; null passes through unchanged.
     */
    private byte[] padArray(byte expandBy, byte[] array) {
        if (array != null) {
            byte[] data = new byte[array.length + 1];

            for (int i = 0; i < data.length; ++i) {
                if (i < array.length) {
                    data[i] = array[i];
                } else {
                    data[i] = expandBy;
                }
            }

            return data;
        } else {
            return array;
        }
    }

    /**
     * Argument order is reversed in the result: second comes first, then first, so concatBytes(x,
     * buffer) appends x to buffer. A null second returns first unchanged.
     */
    private byte[] concatBytes(byte[] first, byte[] second) {
        if (second != null) {
            byte[] buffer = new byte[first.length + second.length];
            System.arraycopy(second, 0, buffer, 0, second.length);
            System.arraycopy(first, 0, buffer, second.length, first.length);
            return buffer;
        } else {
            return first;
        }
    }

    // Acknowledge a non-final packet of a multi packet message by sending it back with a checksum
    private void sendMultiPacket() {
        // The last buffered packet is the one parseResponse has just added.
        ArrayList<Integer> data = multiPacketBuffer.get(multiPacketBuffer.size() - 1);
        data = EmvUtils2.appendChecksum(data);

        byte[] buffer = new byte[data.size()];
        for (int i = 0; i < data.size(); ++i) {
            buffer[i] = (byte)(int)data.get(i);
        }

        sendAsync(buffer);
    }

    /**
     * A zero-length packet is five bytes: a nonzero packet byte, a 0x0000 length field and a
     * checksum that validates over the first five bytes.
     */
    boolean isZeroLengthPacket(ArrayList<Integer> data) {
        return data.get(1) != 0x00 && data.size() > 4 &&
                EmvUtils2.isChecksumValid(new ArrayList<Integer>(data.subList(0, 5))) &&
                (data.get(2) << 8) + data.get(3) == 0;
    }

    /**
     * Joins the payloads of all packets, with header and checksum stripped, under a single header
     * and then appends crc8 over header and payload. The header is 0x00, a packet byte whose two
     * nibbles both equal the last index, and the payload length in two bytes. For example, three
     * packets of 100, 100 and 50 bytes give the header 00 22 00 FA.
     */
    ArrayList<Integer> assembleMultiPacket(ArrayList<ArrayList<Integer>> packets) {
        ArrayList<Integer> ret = new ArrayList<Integer>();

        int i = 0;
        for (i = 0; i < packets.size(); ++i) {
            ret.addAll(EmvUtils2.stripHeaderAndChecksum(packets.get(i)));
        }

        --i;
        ArrayList<Integer> header = new ArrayList<Integer>();
        header.add(0x00);
        // Both nibbles hold the last index, so getPacketIndex equals getPacketCount on the result;
        // a single packet gives 0x00.
        header.add((i << 4) + i);

        // The length as four hex digits becomes two bytes, high byte first; 250 gives "00fa",
        // which becomes 0x00 then 0xFA.
        byte[] b = TlvUtil.hexToBytes(String.format("%04x", ret.size()));
        header.add(b[0] & 0xFF);
        header.add(b[1] & 0xFF);

        header.addAll(ret);

        byte[] buffer = new byte[header.size()];

        for (i = 0; i < header.size(); ++i) {
            buffer[i] = (byte)(int)header.get(i);
        }

        header.add(Integer.valueOf(EmvUtils2.crc8(buffer)));
        return header;
    }

    @Override
    IndexedGroups sendSynchronous(byte[] data, int timeout) {
        if (data.length > getMaxPacketSize()) {
            try {
                synchronized (multiPacketLock) {
                    multiPacketBusy = true;
                    multiPacketActive = true;
                    multiPacketResponse.clear();
                }

                ArrayList<byte[]> multiPackets = splitIntoPackets(data);

                // Send multi packet message
                for(int i = 0; i < multiPackets.size()-1; ++i) {
                    IndexedGroups groups = super.sendSynchronous(multiPackets.get(i), timeout);
                    if (groups.getOptions() != null) {
                        // Flags are reset so later messages go back to normal callback dispatch.
                        multiPacketActive = false;
                        multiPacketBusy = false;
                        return groups;
                    }
                }

                synchronized (multiPacketLock) {
                    super.sendAsync(multiPackets.get(multiPackets.size()-1));
                    multiPacketBusy = false;
                    multiPacketLock.notify();

                    // Wait for the response from the pin pad
                    multiPacketLock.wait(timeout);
                    multiPacketActive = false;
                }
            } catch (InterruptedException e) {
                timber.log.Timber.w(e);
            }

            return new IndexedGroups(multiPacketResponse, getError(multiPacketResponse));
        } else {
            return super.sendSynchronous(data, timeout);
        }
    }

    // Extract a single message from the message queue. Return null if next message is incomplete.
    @Override
    ArrayList<Integer> extractMessage(ArrayList<Integer> data) {
        // Validate data is non-zero
        if (data == null || data.size() == 0) {
            return null;
        }

        // Check we have at least basic packet header.
        if (data.size() < 4) {
            return null;
        }

        // Handle special case and RAND packets
        if (data.get(0) == 0xFF && data.size() >= 10) {
            // A frame starting 0xFF runs up to, but not including, the first 0x66 byte, which
            // starts the next frame; with no 0x66 yet, more data is needed. A 0xFF frame under 10
            // bytes falls through to the length parsing below.
            int index = data.indexOf(new Integer(0x66));
            if (index == -1) {
                // No match found
                return null;
            } else {
                return new ArrayList<>(data.subList(0, index));
            }
        } else if (data.get(0) == 0x66 && data.size() >= 10) {
            // 0x66 frames are a fixed 10 bytes.
            return new ArrayList<>(data.subList(0, 10));
        }

        // Zero length packets are a special case and actually expected to be 5 bytes instead of 4.
        int length = (data.get(2) << 8) + data.get(3);
        // These five bytes are taken only when the checksum over them holds; otherwise the normal
        // length path below applies.
        if (data.get(1) != 0x00 && length == 0 && isZeroLengthPacket(data)) {
            return new ArrayList<>(data.subList(0, 5));
        }

        // Check we have enough bytes to represent the data
        int totalLength = length + 4 + 1;
        // The total is 4 header bytes, then the payload, then 1 checksum byte; length bytes 0x00
        // 0x0A give 15. A shorter buffer means the frame is still arriving.
        if (data.size() < totalLength) {
            return null;
        }

        ArrayList<Integer> message = new ArrayList<>(data.subList(0, totalLength));
        // A complete frame with a bad checksum also gives null.
        if (!EmvUtils2.isChecksumValid(message)) {
            return null;
        }

        return message;
    }

    /**
     * The order of checks matters: zero-length packets also carry a nonzero packet byte, so they
     * must be recognised before isMultiPacket would buffer them.
     */
    @Override
    ResponseMessage parseResponse(ArrayList<Integer> data) {
        if (data.get(0) == 0xFF) {
            return new ResponseMessage(ResponseMessage.ResponseType.Discard, data);
        } else if (isZeroLengthPacket(data)) {
            // The count nibble holds the last index, so equality marks the final packet; for
            // example, 0x22 is the third of three.
            if (getPacketIndex(data) == getPacketCount(data)) {
                // Zero length packet signifying end of multi packet message
                return new ResponseMessage(ResponseMessage.ResponseType.Discard, data);
            } else {
                return new ResponseMessage(ResponseMessage.ResponseType.Response, data);
            }
        } else if (isMultiPacket(data)) {
            int index = getPacketIndex(data);
            // Index 0 starts a new message and drops any partial one still buffered.
            if (index == 0) {
                timber.log.Timber.i("Clearing multi packet message data");
                multiPacketBuffer.clear();
            }

            int count = getPacketCount(data);

            multiPacketBuffer.add(new ArrayList<Integer>(data));

            if (index != count) {
                // Each non-final packet is echoed back and discarded, so only the assembled
                // message reaches callers.
                sendMultiPacket();
                return new ResponseMessage(ResponseMessage.ResponseType.Discard, data);
            } else {
                data = assembleMultiPacket(multiPacketBuffer);
                multiPacketBuffer = new ArrayList<ArrayList<Integer>>();

                if (isUnsolicited(data)) {
                    acknowledgeUnsolicited(data);
                    return new ResponseMessage(ResponseMessage.ResponseType.Unsolicited, data);
                } else {
                    return new ResponseMessage(ResponseMessage.ResponseType.Response, data);
                }
            }
        } else {
            if (isUnsolicited(data)) {
                acknowledgeUnsolicited(data);
                return new ResponseMessage(ResponseMessage.ResponseType.Unsolicited, data);
            } else {
                return new ResponseMessage(ResponseMessage.ResponseType.Response, data);
            }
        }
    }

    @Override
    PinPadError getError(ArrayList<Integer> data) {
        if (data.size() == 0) {
            data.clear();
            return PinPadError.timeOut;
        }

        if (isZeroLengthPacket(data)) {
            return null;
        }

        // Multiple error
        if (data.get(4) == (byte)0x03 && data.get(5) == (byte)0x01) {
            data = new ArrayList<>(data.subList(5, data.size() - 1));
        }

        // DataMissing error
        if (data.size() == 11) {
            return PinPadError.dataMissing;
        }

        // pinPadResponseInvalid error
        if (data.size() > 11 && data.get(9) == 0xDE) {
            if (data.get(11) == (byte)0x01) {
                return PinPadError.pinPadResponseInvalid;
            }
        }

        return null;
    }

    @Override
    void onUnsolicited(ArrayList<Integer> data) {
        // While a multi packet request is pending, its response is handed to the waiting sender.
        synchronized (multiPacketLock) {
            // parseResponse runs here under the lock, together with its buffering, echo and
            // acknowledgement side effects.
            if (multiPacketActive && parseResponse(data).getType() == ResponseMessage.ResponseType.Response) {
                multiPacketResponse = data;
                multiPacketActive = false;
                multiPacketLock.notifyAll();
                return;
            }
        }

        timber.log.Timber.i("Unsolicited Response: %s", "");
        PinPadError error = getError(data);
        // The Vector copy gives the dispatcher its own list, decoupled from later changes to data.
        responseExecutor.execute(new ResponseDispatcher(new Vector<Integer>(data), error));
    }

    /**
     * Drops the 4-byte header and the last byte, then cuts the payload into chunks of up to 100
     * bytes, each framed as 00, packet byte, two-byte length, payload and crc8. A 250-byte payload
     * gives three packets of 100, 100 and 50 bytes with packet bytes 0x20, 0x21 and 0x22, each at
     * most 105 bytes long.
     */
    ArrayList<byte[]> splitIntoPackets(byte[] data) {
        data = Arrays.copyOfRange(data, 4, data.length-1);

        ArrayList<byte[]> ret = new ArrayList<byte[]>();
        int remaining = data.length;
        int maxPackets = (int)Math.ceil(remaining / 100.0);

        int used = 0;

        for (int i = 0; i < maxPackets; ++i) {
            int payloadSize = remaining > 100 ? 100 : remaining;
            remaining -= payloadSize;

            // Get start marker
            byte[] buffer = new byte[0];
            // Byte 1 is built from hex digits: 3 packets at index 1 give 0x21.
            // This matches the nibble layout for up to 16 packets.
            buffer = concatBytes(TlvUtil.hexToBytes(String.format("00%x%x", maxPackets - 1, i)), buffer);

            // Get size
            buffer = concatBytes(TlvUtil.hexToBytes(String.format("%04x", payloadSize)), buffer);

            // Get payload
            buffer = concatBytes(Arrays.copyOfRange(data, used, used + payloadSize), buffer);

            // Calculate CRC
            byte checksum = (byte) EmvUtils2.crc8(buffer);

            // The checksum becomes the packet's last byte.
            buffer = padArray(checksum, buffer);

            ret.add(buffer);

            used += payloadSize;
        }

        return ret;
    }

    /**
     * Threshold in bytes of the whole framed message; anything longer takes the multi-packet path.
     */
    int getMaxPacketSize() {
        return 120;
    }

    /**
     * An even byte 5 marks a packet unsolicited, but 5-byte packets and 0x66 or 0xFF frames never
     * are. The cancel check compares bytes 4 and 5, read high then low, with the code times 0x100.
     */
    boolean isUnsolicited(ArrayList<Integer> packet) {
        // A cancel process response counts as unsolicited unless a response is awaited
        if (packet.size() > 5 && ((packet.get(4) << 8) + packet.get(5)) == Commands.CommandCode.ResponseCancelProcess.getCode() * 0x100 && !awaitingResponse) {
            return true;
        } else if (packet.size() != 5 && packet.get(5) % 2 == 0 &&
                packet.get(0) != 0x66 && packet.get(0) != 0xff) {
            return true;
        }

        return false;
    }

    /**
     * A nonzero byte 1 means the frame carries packet numbering; single frames have 0x00 there.
     */
    boolean isMultiPacket(ArrayList<Integer> data) {
        return data.get(1) != 0x00 && data.get(0) != 0xff && data.get(0) != 0x66;
    }

    /**
     * The high nibble is the last index, not the number of packets; for three packets it is 2.
     */
    int getPacketCount(ArrayList<Integer> packet) {
        return (packet.get(1) >> 4);
    }

    int getPacketIndex(ArrayList<Integer> packet) {
        return (packet.get(1) & 0x0F);
    }

    /**
     * Calls callback.onResponse with a fresh list copy and the precomputed error on a
     * responseExecutor thread; exceptions are logged and rethrown.
     */
    private class ResponseDispatcher implements Runnable {
        ResponseDispatcher(Vector<Integer> data, PinPadError error) {
            this.data = data;
            this.status = error;
        }

        @Override
        public void run() {
            try {
                callback.onResponse(new IndexedGroups(new ArrayList<Integer>(data), status));
            } catch (Exception e) {
                timber.log.Timber.wtf(e, "Unexpected exception thrown");
                throw e;
            }
        }

        private PinPadError status;
        private Vector<Integer> data;
    }
}
