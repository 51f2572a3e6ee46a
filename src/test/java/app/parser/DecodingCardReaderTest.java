package app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.SwipeReader;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecodingCardReaderTest {

    private final List<CardInfo> cards = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private DecodingCardReader reader;

    @Before
    public void setUp() {
        SwipeReader.reset();
        reader = new DecodingCardReader();
        reader.setCallback(new ReaderManager.Callback() {
            @Override public void onConnected(ReaderBase r) { events.add("connected"); }
            @Override public void onDisconnected(ReaderBase r) { events.add("disconnected"); }
            @Override public void onReady(ReaderBase r) { events.add("ready"); }
            @Override public void onDetached(ReaderBase r) { events.add("detached"); }
            @Override public void onSwipePrompt(ReaderBase r) { events.add("prompt"); }
            @Override public void onResponse(ReaderBase r, ResponseItem item) { events.add(item.name()); }
            @Override public void onCardRead(CardInfo card, ReaderBase r) { cards.add(card); }
        });
        reader.initialize(RuntimeEnvironment.getApplication());
        SwipeReader.plugIn(null);
    }

    @After
    public void tearDown() {
        SwipeReader.reset();
    }

    @Test
    public void audioSwipeIsDecodedIntoACardRecord() {
        SwipeReader.swipe("4111111111111111", "1225", "DOE/JOHN");

        assertEquals(1, cards.size());
        CardRecord card = (CardRecord) cards.get(0);
        assertEquals("411111******1111", card.getMaskedCardNumber());
        assertEquals("1225", card.getExpirationDate());
        assertEquals("DOE/JOHN", card.getHolderName());
        assertTrue(events.contains("SWIPE_DONE"));
        assertTrue(reader.isReady());
    }

    @Test
    public void unreadableAudioIsAReceiveErrorAndTheReaderIsReArmed() {
        SwipeReader.badSwipe();

        assertEquals(0, cards.size());
        // continuous mode restarts the decoder and prompts again
        assertEquals("Swipe card please...", reader.getStatusMessage());
        SwipeReader.swipe("5500000000000004", "0327", "ROE/JANE");
        assertEquals(1, cards.size());
    }

    @Test
    public void pullingTheReaderOutDetachesIt() {
        SwipeReader.unplug(null);

        assertEquals("Reader Disconnected...", reader.getStatusMessage());
        assertTrue(events.contains("detached"));
        SwipeReader.swipe("4111111111111111", "1225", "DOE/JOHN");
        assertEquals(0, cards.size());
    }
}
