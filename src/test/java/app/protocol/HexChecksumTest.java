package app.protocol;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HexChecksumTest {

    @Test
    public void checksumIsTheXorOfTheHexBytes() {
        assertEquals("03", HexChecksum.xorChecksum("0102"));
        assertEquals("00", HexChecksum.xorChecksum("A5A5"));
        // a trailing odd digit is ignored
        assertEquals("03", HexChecksum.xorChecksum("01027"));
        assertEquals("0AFF", HexChecksum.bytesToHex(new byte[] {0x0a, (byte) 0xff}));
    }
}
