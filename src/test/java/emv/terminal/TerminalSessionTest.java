package emv.terminal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The pin pad session's own rules, without a pin pad: which devices it takes, and how the card's
 * CVM result decides that a signature is still to be checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TerminalSessionTest {

    private TerminalSettings settings;

    @Before
    public void setUp() throws Throwable {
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
}
