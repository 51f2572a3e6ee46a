package com.EvbeVan.iProcess.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.card.parser.ReaderController;
import app.parser.CardRecord;
import app.parser.HeadsetCardReader;
import app.parser.ReaderBase;
import io.reactivex.subscribers.TestSubscriber;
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
public class SwipeCardListenerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        SwipeReader.reset();
        app = RuntimeEnvironment.getApplication();
        // the reader's local audio configuration, so no configuration is fetched
        HeadsetCardReader.writeFile(app, "INPUT_AUDIO_SOURCE=VRECOG,", "MTSCRADevConfig.cfg");
    }

    @After
    public void tearDown() {
        SwipeReader.reset();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipeOnTheEnterpriseReaderReachesSwipedCardsAndPlugStateFollowsTheJack() {
        SwipeCardListener listener = new SwipeCardListener(app);
        TestSubscriber<CardRecord> cards = listener.getSwipedCards().test();
        TestSubscriber<Boolean> plugged = listener.getConnectionState().test();
        listener.swapController(ReaderBase.ReaderType.ENTERPRISE);

        SwipeReader.plugIn(app);
        settle();
        SwipeReader.swipe("4111111111111111", "1225", "DOE/JOHN");
        settle();

        cards.assertValueCount(1);
        CardRecord card = cards.values().get(0);
        assertEquals("411111******1111", card.getMaskedCardNumber());
        assertEquals("1225", card.getExpirationDate());
        assertEquals("DOE/JOHN", card.getHolderName());
        // the reader's KSN with its first two characters moved to the end
        assertEquals("FF9876543210E00001FF", card.getKsn());
        assertFalse(card.getEncryptedTrack().isEmpty());
        assertFalse(card.getEncryptedTrack().contains("4111111111111111"));

        SwipeReader.unplug(app);
        settle();
        plugged.assertValues(false, true, false);
        listener.stop();
    }

    @Test
    public void badSwipeIsReportedByTheReaderAndTheNextCardStillArrives() {
        SwipeCardListener listener = new SwipeCardListener(app);
        TestSubscriber<CardRecord> cards = listener.getSwipedCards().test();
        ReaderController controller = new ReaderController(listener, app, ReaderBase.ReaderType.ENTERPRISE);
        SwipeReader.plugIn(app);
        settle();

        SwipeReader.badSwipe();
        settle();

        cards.assertNoValues();
        assertEquals("Card Swipe Error... Please Swipe Again.", controller.getDevice().getStatusMessage());

        SwipeReader.swipe("5500000000000004", "0327", "ROE/JANE");
        settle();
        cards.assertValueCount(1);
        assertEquals("550000******0004", cards.values().get(0).getMaskedCardNumber());
    }

    @Test
    public void swipeOnTheUniMagReaderReachesSwipedCards() throws Exception {
        // the reader's saved device list, so none is downloaded
        HeadsetCardReader.writeFile(app, "<devices/>", "unimagAndroidDevices.xml");
        SwipeCardListener listener = new SwipeCardListener(app);
        TestSubscriber<CardRecord> cards = listener.getSwipedCards().test();
        TestSubscriber<Boolean> plugged = listener.getConnectionState().test();
        listener.swapController(ReaderBase.ReaderType.UNIMAG);

        SwipeReader.plugIn(app);
        settle();
        SwipeReader.swipe("4111111111111111", "1225", "DOE/JOHN");
        settle();

        plugged.assertValues(false, true);
        cards.assertValueCount(1);
        assertEquals("411111******1111", cards.values().get(0).getMaskedCardNumber());
        assertEquals("1225", cards.values().get(0).getExpirationDate());
        assertEquals("DOE/JOHN", cards.values().get(0).getHolderName());
        listener.stop();
    }
}
