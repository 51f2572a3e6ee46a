package emv.terminal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import elnofen.client.EncodedField;
import java.util.ArrayList;
import org.junit.Test;

public class TlvUtilTest {

    private static ArrayList<Integer> unsigned(byte[] bytes) {
        ArrayList<Integer> list = new ArrayList<>();
        for (byte b : bytes) list.add(b & 0xff);
        return list;
    }

    @Test
    public void fieldEncodedAsTlvParsesBackToTheSameTagAndValue() {
        StringBuilder longValue = new StringBuilder();
        for (int i = 0; i < 200; i++) longValue.append(String.format("%02x", i));
        byte[] a = TlvUtil.encodeTlv(new EncodedField("0x9F02", "000000001250"));
        byte[] b = TlvUtil.encodeTlv(new EncodedField("0x5A", longValue.toString()));
        byte[] both = new byte[a.length + b.length];
        System.arraycopy(a, 0, both, 0, a.length);
        System.arraycopy(b, 0, both, a.length, b.length);

        ArrayList<EncodedField> parsed = TlvUtil.parseTlvEntries(unsigned(both), 0, both.length);

        assertEquals(2, parsed.size());
        assertEquals("0x9F02", parsed.get(0).getValue());
        assertEquals("000000001250", parsed.get(0).getLabel());
        assertEquals("0x5A", parsed.get(1).getValue());
        assertEquals(longValue.toString(), parsed.get(1).getLabel());
    }

    @Test
    public void lengthsUseShortAndLongForms() {
        assertArrayEquals(new byte[] {0x7f}, TlvUtil.encodeTlvLength(0x7f));
        assertArrayEquals(new byte[] {(byte) 0x81, (byte) 0xc8}, TlvUtil.encodeTlvLength(200));
        assertArrayEquals(new byte[] {(byte) 0x82, 0x01, 0x2c}, TlvUtil.encodeTlvLength(300));
        TlvUtil.TlvLengthValue read = TlvUtil.readTlvLength(unsigned(new byte[] {(byte) 0x82, 0x01, 0x2c}), 0);
        assertEquals(300, read.value);
        assertEquals(3, read.length);
    }

    @Test
    public void treeEncodesConstructedNodesWithTwoByteLengths() {
        TlvNode root = new TlvNode(0xE0);
        root.addChild(0x9F02, new byte[] {0, 0, 0, 0, 0x12, 0x50});
        root.addChild(0x5F2A, new byte[] {0x08, 0x26});

        assertArrayEquals(new byte[] {(byte) 0xE0, 0x00, 0x0E,
                (byte) 0x9F, 0x02, 0x06, 0, 0, 0, 0, 0x12, 0x50,
                0x5F, 0x2A, 0x02, 0x08, 0x26}, TlvEncoder.encode(root));
    }

    @Test
    public void contactlessConfigTagIsFoundInsideTheE0Template() {
        byte[] config = TlvUtil.hexToBytes("E0099F3303E0F8C8DF0100" + "9F3303111111");

        assertEquals("e0f8c8", TlvConfigParser.findTagValue(config, "9f33"));
        assertEquals(null, TlvConfigParser.findTagValue(config, "9F1A"));
        assertEquals(null, TlvConfigParser.findTagValue(new byte[0], "9F33"));
    }
}
