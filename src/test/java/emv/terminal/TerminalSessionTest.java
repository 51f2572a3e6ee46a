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
        PinPadOverBluetooth pair = PinPadOverBluetooth.pair();
        try {
            configuredByTms(pair);
            // The pad's clock is 90 s behind the phone's: the session sets it.
            pair.pinPad.setClockOffset(-90000);
            List<Message3.Request.RequestCode> sent = Collections.synchronizedList(new ArrayList<Message3.Request.RequestCode>());
            BlockingQueue<String> events = new LinkedBlockingQueue<>();
            TerminalSession session = open(sent, events);
            assertEquals("connected true null", events.poll(20, TimeUnit.SECONDS));
            session.disconnect();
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
            BlockingQueue<String> events = new LinkedBlockingQueue<>();
            open(new ArrayList<Message3.Request.RequestCode>(), events);
            // The session closes the link itself.
            assertEquals("connected false DeviceModeMismatch", events.poll(20, TimeUnit.SECONDS));
        } finally {
            pair.unpair();
        }
    }

    @Test
    public void aChipSaleIsAuthorisedAtTheGatewayAndTheCardFollowsTheGatewaysAnswer() throws Throwable {
        PinPadOverBluetooth pair = PinPadOverBluetooth.pair();
        try {
            configuredByTms(pair);
            List<Message3.Request.RequestCode> sent = Collections.synchronizedList(new ArrayList<Message3.Request.RequestCode>());
            BlockingQueue<String> events = new LinkedBlockingQueue<>();
            TerminalSession session = open(sent, events);
            assertEquals("connected true null", events.poll(20, TimeUnit.SECONDS));

            // Approved online, the card accepts and the sale confirms itself at the gateway.
            session.startTransaction("1250", TransactionType2.SALE, java.util.UUID.randomUUID().toString(), true);
            assertEquals("finished Approved Committed", events.poll(20, TimeUnit.SECONDS));
            assertTrue(sent.contains(Message3.Request.RequestCode.ContinueEMVTransaction));

            // Declined online (above the gateway's limit): the card declines too.
            session.startTransaction(Long.toString(elnofen.client.GatewayStandIn.DECLINE_ABOVE + 1), TransactionType2.SALE,
                    java.util.UUID.randomUUID().toString(), true);
            assertEquals("finished Declined UnCommitted", events.poll(20, TimeUnit.SECONDS));
            session.disconnect();
        } finally {
            pair.unpair();
        }
    }

    @Test
    public void aSignatureTheMerchantRefusesVoidsTheApprovedSale() throws Throwable {
        PinPadOverBluetooth pair = PinPadOverBluetooth.pair();
        try {
            configuredByTms(pair);
            pair.pinPad.insertCard("4761739001010119D22122011143804489", null);
            BlockingQueue<String> events = new LinkedBlockingQueue<>();
            TerminalSession session = open(new ArrayList<Message3.Request.RequestCode>(), events);
            assertEquals("connected true null", events.poll(20, TimeUnit.SECONDS));

            session.startTransaction("1250", TransactionType2.SALE, java.util.UUID.randomUUID().toString(), true);
            assertEquals("signature", events.poll(20, TimeUnit.SECONDS));
            session.continueSignatureVerification(false);
            // Voided at the gateway (the void approved), declined for the cardholder.
            assertEquals("finished Declined UnCommittedVoid", events.poll(20, TimeUnit.SECONDS));
            session.disconnect();
        } finally {
            pair.unpair();
        }
    }

    /** What the TMS gives the session: the pad, its language and prompts, merchant and gateway. */
    private void configuredByTms(PinPadOverBluetooth pair) throws Throwable {
        settings.setPinPad(PinPadOverBluetooth.NAME, "BLUETOOTH_CONNECTION_TYPE", null, null);
        settings.setTerminalLanguage("en,gbr");
        settings.setMerchantNameAddress("Corner Shop 1 High Street");
        settings.setMerchantAccountsString("<MerchantAccounts><MerchantAccount>"
                + "<Merchant id=\"M1\" number=\"12345678\">Corner Shop</Merchant>"
                + "<Acquirer id=\"ACQ\">Acquirer</Acquirer><Provider id=\"PRV\">Provider</Provider>"
                + "<CardScheme id=\"1\" type=\"1\">VISA</CardScheme>"
                + "<Currency numeric-code=\"826\" symbol=\"\u00a3\" char-code=\"GBP\" exponent=\"2\"/>"
                + "</MerchantAccount></MerchantAccounts>");
        assertTrue(settings.selectCardScheme());
        settings.setCountryCode("826");
        settings.setGatewayTerminalId("21000001");
        settings.setTransactionKey("Qw3rTy7UiOp2AsDf9GhJk4LzXcVbNm1E");
        settings.setTerminalSerialNumber("SN000042");
        settings.setServerUrl(pair.gateway.getUrl());
        String prompts = "Language_code en\nCode_table 0\nCHECKING_CONFIGURATION Checking|configuration\n";
        settings.insertFile("PinPadDisplayPrompts", TerminalSettings.ConfigType.Configuration,
                Base64.getEncoder().encodeToString(prompts.getBytes()), "1", null, settings.getDeviceType());
        settings.saveToStore(true);
    }

    /**
     * Opens a session to the paired pad and runs its configuration; the commands it sends go to
     * sent, its connect results, signature checks asked for and finished transactions to events.
     */
    private static TerminalSession open(final List<Message3.Request.RequestCode> sent, final BlockingQueue<String> events) throws Throwable {
        TerminalSession session = new TerminalSession(PinPadOverBluetooth.NAME, RuntimeEnvironment.getApplication()) {
            @Override
            void sendCommand(Message3.Request command) throws InvalidInputException {
                sent.add(command.getCommand());
                super.sendCommand(command);
            }

            @Override
            void notifyConnectResult(boolean connected, NamedValue error) {
                events.add("connected " + connected + " " + (error == null ? null : error.getName()));
            }

            @Override
            void sendSignatureVerification(boolean required, String pinPadName, SignatureTask task) {
                events.add("signature");
            }

            @Override
            void notifyTransactionFinished(TransactionSummary summary, ExtendedOptions options, java.util.HashSet<NamedValue> errors) {
                events.add("finished " + resultState + " " + commitState);
            }
        };
        session.openConnection();
        for (int wait = 0; wait < 100 && !session.isConnected(); wait++) {
            Thread.sleep(100);
        }
        session.startConfiguration();
        return session;
    }
}
