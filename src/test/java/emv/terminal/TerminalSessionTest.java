package emv.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.EvbeVan.iProcess.PinPadOverBluetooth;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * The pin pad session's own rules: which devices it takes, how the card's CVM result decides that
 * a signature is still to be checked, and (against the PIN pad stand-in over Bluetooth) what its
 * configuration check accepts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = PinPadOverBluetooth.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TerminalSessionTest {

    private TerminalSettings settings;

    @Before
    public void setUp() throws Throwable {
        com.EvbeVan.iProcess.AppStart.endTerminalSdk();
        OfflineStore.initialise("secret", RuntimeEnvironment.getApplication());
        TerminalSettings.createInstance();
        settings = TerminalSettings.getInstance();
    }

    @After
    public void tearDown() {
        OfflineStore.closeInstance();
    }

    @Test
    public void onlyDbpPinPadsAreTaken() throws Throwable {
        try {
            new TerminalSession("CHB20-1234", RuntimeEnvironment.getApplication());
            fail("a CHB pin pad was taken");
        } catch (ErrorCodeException e) {
            assertSame(PinPadError.noDeviceSelected, e.getErrorCode());
        }
        new TerminalSession("DBP01-5678", RuntimeEnvironment.getApplication());
    }

    @Test
    public void pinAndSignatureCvmNeedsASignatureOnlyWhenChecksAreOnAndNoOnlinePinWasSent() throws Throwable {
        settings.setSignatureCheckRequired("N");
        TerminalSession session = new TerminalSession("DBP01-5678", RuntimeEnvironment.getApplication());
        session.terminalSettings = settings;
        session.processRequestTags(cvmResult(0x08));
        assertFalse(session.flags.cvmSucceeded);

        settings.setSignatureCheckRequired("Y");
        session.flags.onlinePinSent = true;
        session.processRequestTags(cvmResult(0x08));
        assertFalse(session.flags.cvmSucceeded);

        session.flags.onlinePinSent = false;
        session.processRequestTags(cvmResult(0x08));
        assertTrue(session.flags.cvmSucceeded);

        // A signature-only CVM needs it whatever the settings say.
        settings.setSignatureCheckRequired("N");
        session.flags.cvmSucceeded = false;
        session.processRequestTags(cvmResult(0x04));
        assertTrue(session.flags.cvmSucceeded);
    }

    private static Hashtable<String, ArrayList<Integer>> cvmResult(int bits) {
        Hashtable<String, ArrayList<Integer>> tags = new Hashtable<>();
        tags.put("c1", new ArrayList<>(Collections.singletonList(bits)));
        return tags;
    }

    @Test
    public void configurationSetsTheClockAndConnectsOnlyAPinPadInTheSettingsDeviceMode() throws Throwable {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        PinPadOverBluetooth pair = PinPadOverBluetooth.pair();
        try {
            // What the TMS gives the session: the pad, the pad's language and prompts, the idle text.
            settings.setPinPad(PinPadOverBluetooth.NAME, "BLUETOOTH_CONNECTION_TYPE", null, null);
            settings.setTerminalLanguage("en,gbr");
            settings.setMerchantNameAddress("Merchant One 1 High Street");
            String prompts = "Language_code en\nCode_table 0\nCHECKING_CONFIGURATION Checking|configuration\n";
            settings.insertFile("PinPadDisplayPrompts", TerminalSettings.ConfigType.Configuration,
                    Base64.getEncoder().encodeToString(prompts.getBytes()), "1", null, settings.getDeviceType());
            settings.saveToStore(true);

            // The pad's clock is 90 s behind the phone's: the session sets it.
            pair.pinPad.setClockOffset(-90000);
            List<Message3.Request.RequestCode> sent = Collections.synchronizedList(new ArrayList<Message3.Request.RequestCode>());
            assertEquals("true null", configure(sent));
            assertTrue(sent.contains(Message3.Request.RequestCode.SetDateAndTime));
            assertTrue(sent.contains(Message3.Request.RequestCode.KeyStatus));
        } finally {
            pair.unpair();
        }
        // A pad in test mode while the settings are live is refused (a new pad: the stand-in serves
        // one link).
        pair = PinPadOverBluetooth.pair();
        try {
            pair.pinPad.setLive(false);
            assertEquals("false DeviceModeMismatch", configure(new ArrayList<Message3.Request.RequestCode>()));
        } finally {
            pair.unpair();
        }
    }

    /** Opens a session to the paired pad, runs its configuration and gives the connect result. */
    private static String configure(final List<Message3.Request.RequestCode> sent) throws Throwable {
        final BlockingQueue<String> result = new LinkedBlockingQueue<>();
        TerminalSession session = new TerminalSession(PinPadOverBluetooth.NAME, RuntimeEnvironment.getApplication()) {
            @Override
            void sendCommand(Message3.Request command) throws InvalidInputException {
                sent.add(command.getCommand());
                super.sendCommand(command);
            }

            @Override
            void notifyConnectResult(boolean connected, NamedValue error) {
                result.add(connected + " " + (error == null ? null : error.getName()));
            }
        };
        session.openConnection();
        for (int wait = 0; wait < 100 && !session.isConnected(); wait++) {
            Thread.sleep(100);
        }
        session.startConfiguration();
        String connected = result.poll(20, TimeUnit.SECONDS);
        session.disconnect();
        return connected;
    }
}
