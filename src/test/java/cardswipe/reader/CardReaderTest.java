package cardswipe.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.SwipeReader;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardReaderTest {

    private final List<Message> events = new ArrayList<>();
    private CardReader reader;

    @Before
    public void setUp() {
        SwipeReader.reset();
        reader = new CardReader(new Handler(Looper.getMainLooper(), msg -> {
            events.add(Message.obtain(msg));
            return true;
        }));
    }

    @After
    public void tearDown() {
        SwipeReader.reset();
    }

    private void expectConfigError(String configuration, String message) {
        try {
            reader.loadConfiguration(configuration);
            fail("no error for " + configuration);
        } catch (ConfigException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void audioSwipeIsParsedFromItsTagRecord() {
        reader.connect();
        SwipeReader.plugIn(null);
        SwipeReader.swipe("4111111111111111", "1225", "DOE/JOHN");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, events.get(events.size() - 1).what);
        assertEquals("C101", reader.getDeviceModel());
        assertEquals("DOE/JOHN", reader.getCardholderName());
        assertEquals("2512", reader.getFirstFourDigits());
        assertEquals("101", reader.getDiscretionaryData());
        assertEquals("411111", reader.getFirstSixDigits());
        assertEquals("1111", reader.getLastFourDigits());
        assertEquals(16, reader.getPanLength());
    }

    @Test
    public void audioSettingsAreCheckedItemByItem() throws ConfigException {
        reader.applyConfigString("INPUT_WAVE_FORM=0,INPUT_AUDIO_SOURCE=vrecog,NOT A SETTING");
        try {
            reader.applyConfigString("READER_BAUD=fast");
            fail();
        } catch (ConfigException e) {
            assertEquals("Invalid Configuration Value:FAST", e.getMessage());
        }
        try {
            reader.applyConfigString("INPUT_AUDIO_SOURCE=VCOMM");
            fail();
        } catch (ConfigException e) {
            assertEquals("Invalid Configuration Value:VCOMM", e.getMessage());
        }
        try {
            reader.applyConfigString("VOLUME=3");
            fail();
        } catch (ConfigException e) {
            assertEquals("Invalid Configuration:VOLUME", e.getMessage());
        }
    }

    @Test
    public void configurationMustMatchThePhoneAndTheSdkVersion() throws ConfigException {
        String item = "<Item name='READER_BAUD' value='2400'/>";
        expectConfigError("<Configurations><Configuration model='OTHER' minSdk=''>" + item
                + "</Configuration></Configurations>", "Configuration does not match the device");
        expectConfigError("<Configurations><Configuration model='OTHER' minSdk=''>" + item + "</Configuration>"
                + "<Configuration model='ANOTHER' minSdk=''>" + item + "</Configuration></Configurations>",
                "No matching configuration found for this device");
        expectConfigError("<Configurations><Configuration model='" + android.os.Build.MODEL + "' minSdk='101.23'>"
                + item + "</Configuration></Configurations>",
                "Device not supported on current SDK. Device requires SDK version 101.23 or greater");
        reader.loadConfiguration("<Configurations><Configuration model='" + android.os.Build.MODEL
                + "' minSdk='101.3'>" + item + "</Configuration></Configurations>");
        reader.loadConfiguration("<Configurations><Configuration model='" + android.os.Build.MODEL
                + "' minSdk='99'>" + item + "</Configuration></Configurations>");
    }
}
