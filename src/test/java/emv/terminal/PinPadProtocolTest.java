package emv.terminal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

/** Frames sent to the PIN pad and the answers read back from it. */
public class PinPadProtocolTest {

    private static ArrayList<Integer> unsigned(byte[] bytes) {
        ArrayList<Integer> list = new ArrayList<>();
        for (byte b : bytes) list.add(b & 0xff);
        return list;
    }

    @Test
    public void simpleCommandIsFramedWithEncodingLengthAndChecksum() {
        byte[] frame = CommandFactory.buildSimpleCommand(Commands.CommandCode.CommandRequestDeviceInfo).build();

        assertArrayEquals(new byte[] {0x00, 0x01}, Arrays.copyOfRange(frame, 0, 2));
        int length = ((frame[2] & 0xff) << 8) | (frame[3] & 0xff);
        assertEquals(frame.length - 5, length);
        byte[] covered = Arrays.copyOfRange(frame, 0, frame.length - 1);
        assertEquals(EmvUtils2.crc8(covered), frame[frame.length - 1] & 0xff);
        assertTrue(EmvUtils2.isChecksumValid(unsigned(frame)));
        frame[4] ^= 0x01;
        assertFalse(EmvUtils2.isChecksumValid(unsigned(frame)));
    }

    @Test
    public void commandCodesAreFoundFromTheirTwoByteTag() {
        int tag = Commands.CommandCode.ResponseCheckCardResult.getCode() * 0x100;

        assertSame(Commands.CommandCode.ResponseCheckCardResult, EmvUtils2.findCommandCode(tag));
        assertNull(EmvUtils2.findCommandCode(0xFF00));
        assertEquals("4142", EmvUtils2.encodeLetters("AbB"));
    }

    @Test
    public void cardStatusAndPinResultsAreReadFromTheAnswerTags() {
        ArrayList<TlvUtil.TlvEntry> swiped = TlvUtil.parseTlvBytes(TlvUtil.hexToBytes("DF500102"), 0, 4);
        assertSame(Commands.CardStatusCode.SWIPED_CARD,
                TlvMapper.mapCardStatus(swiped).get(Commands.EmvStatusFields.CardStatus.getCode()));
        ArrayList<TlvUtil.TlvEntry> badSwipe = TlvUtil.parseTlvBytes(TlvUtil.hexToBytes("DF5001FE"), 0, 4);
        assertSame(Commands.CardStatusCode.BAD_SWIPE,
                TlvMapper.mapCardStatus(badSwipe).get(Commands.EmvStatusFields.CardStatus.getCode()));

        assertSame(Commands.PinEntryResult.Cancel,
                TlvMapper.getPinResult(TlvUtil.parseTlvBytes(TlvUtil.hexToBytes("DF85240101"), 0, 5)));
        assertSame(Commands.PinEntryResult.Timeout,
                TlvMapper.getPinResult(TlvUtil.parseTlvBytes(TlvUtil.hexToBytes("DF860E0101"), 0, 5)));
        assertNull(TlvMapper.getPinResult(TlvUtil.parseTlvBytes(TlvUtil.hexToBytes("DF85240107"), 0, 5)));
    }

    @Test
    public void aFrameSplitInTwoFullPacketsIsReassembledWithItsLength() {
        byte[] frame = new byte[4 + 200 + 1];
        frame[1] = 0x01;
        frame[3] = (byte) 200;
        MultiPacketHandler handler = new MultiPacketHandler(null, null);
        ArrayList<ArrayList<Integer>> packets = new ArrayList<>();
        for (byte[] packet : handler.splitIntoPackets(frame)) packets.add(unsigned(packet));

        ArrayList<Integer> message = handler.assembleMultiPacket(packets);

        assertEquals(2, packets.size());
        assertEquals(200, (message.get(2) << 8) + message.get(3));
        assertEquals(205, message.size());
        assertTrue(EmvUtils2.isChecksumValid(message));
    }
}
