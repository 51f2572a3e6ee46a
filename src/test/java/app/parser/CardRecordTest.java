package app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class CardRecordTest {

    private static CardRecord parse(String text) {
        RecordParser parser = new RecordParser();
        parser.text = text;
        parser.parse();
        return parser.backstack;
    }

    @Test
    public void numberExpiryAndNameAreReadFromTheTracks() {
        CardRecord card = parse("%B4111111111111111^DOE/JOHN                  ^2512101?;4111111111111111=2512101?");

        assertEquals("411111******1111", card.getMaskedCardNumber());
        assertEquals("1225", card.getExpirationDate());
        assertEquals("DOE/JOHN", card.getHolderName());
        assertEquals("", card.getCvv());
    }

    @Test
    public void track1ServesWhenTrack2IsUnreadable() {
        CardRecord card = parse("%B5500000000000004^ROE/JANE^2703101?;E?");

        assertNull(card.getTrack2());
        assertEquals("550000******0004", card.getMaskedCardNumber());
        assertEquals("0327", card.getExpirationDate());
    }

    @Test
    public void valuesTheReaderSetWinOverTheTracks() {
        CardRecord card = parse(";4111111111111111=2512101?");
        card.setMaskedCardNumber("411111XXXXXX1111");
        card.setHolderName("SMITH/ANN");

        assertEquals("411111XXXXXX1111", card.getMaskedCardNumber());
        assertEquals("SMITH/ANN", card.getHolderName());
        assertEquals("1225", card.getExpirationDate());
    }

    @Test
    public void tracksAreSplitBySentinelAndAThirdTrackIsKept() {
        CardRecord card = parse("junk%B4111111111111111^DOE/JOHN^2512?;4111111111111111=2512?;011234?");

        assertEquals("%B4111111111111111^DOE/JOHN^2512?", card.getTrack1());
        assertEquals(";4111111111111111=2512?", card.getTrack2());
    }

    @Test
    public void aSwipeWithoutReadableTracksGivesNoRecord() {
        assertNull(parse("%E?;E?"));
        assertNull(parse("no tracks at all"));
        assertNull(parse("%B4111111111111111^DOE/JOHN^2512"));
    }

    @Test
    public void decoderTakesOnlyCardPacketsUpToTheFirstZero() {
        byte[] text = ";4111111111111111=2512101?".getBytes(StandardCharsets.US_ASCII);
        byte[] packet = new byte[64];
        packet[0] = 0x60;
        System.arraycopy(text, 0, packet, 1, text.length);
        CardDecoder decoder = new CardDecoder();
        decoder.data = packet;
        decoder.decode();
        assertEquals(";4111111111111111=2512101?", decoder.record.getTrack2());

        packet[0] = 0x07;
        decoder.decode();
        assertNull(decoder.record);
    }
}
