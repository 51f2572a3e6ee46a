package emv.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import elnofen.client.GatewayStandIn;
import elnofen.client.MessageType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * RequestBuilder's gateway round trips against the XML gateway stand-in: the request XML it
 * builds is accepted, and the gateway's result becomes the response status the session acts on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RequestBuilderTest {

    private GatewayStandIn gateway;
    private TerminalSettings settings;

    @Before
    public void setUp() throws Throwable {
        gateway = new GatewayStandIn();
        settings = registeredTerminal();
        settings.setServerUrl(gateway.getUrl());
    }

    /** The SDK's store open and the terminal registered with the gateway. */
    static TerminalSettings registeredTerminal() throws Throwable {
        OfflineStore.initialise("secret", RuntimeEnvironment.getApplication());
        TerminalSettings.createInstance();
        TerminalSettings settings = TerminalSettings.getInstance();
        settings.setGatewayTerminalId("21000001");
        settings.setTransactionKey("Qw3rTy7UiOp2AsDf9GhJk4LzXcVbNm1E");
        // TMS gives every terminal its serial number before it talks to the gateway.
        settings.setTerminalSerialNumber("SN000042");
        return settings;
    }

    @After
    public void tearDown() {
        OfflineStore.closeInstance();
        gateway.stop();
    }

    @Test
    public void approvedAuthIsConfirmedByItsGatewayReferenceAndAnAuthAboveTheLimitIsDeclined() throws Throwable {
        RequestBuilder builder = new RequestBuilder(settings);

        TransactionResponse auth = builder.sendXml(builder.buildRequest(MessageType.Auth, "1250", ValueKind.Actual, null,
                "REF-1", null, null, null, false, null, null, TerminalConfigParser2.ReaderMode.ContactEMV, null));
        assertEquals(AuthResult.Approved, auth.getStatus());
        assertNotNull(auth.getMerchantReference());

        TransactionResponse conf = builder.sendXml(builder.buildConfirmation(auth.getMerchantReference(), auth.getAuthCode(),
                "1250", null, null, null, null, false, TransactionType2.SALE));
        assertEquals(AuthResult.Approved, conf.getStatus());

        TransactionResponse declined = builder.sendXml(builder.buildRequest(MessageType.Auth,
                String.valueOf(GatewayStandIn.DECLINE_ABOVE + 1), ValueKind.Actual, null, "REF-2", null, null, null, false,
                null, null, TerminalConfigParser2.ReaderMode.ContactEMV, null));
        assertEquals(AuthResult.Declined, declined.getStatus());
    }

    @Test
    public void confirmationOfAnUnknownTransactionIsDeclinedWithTheGatewaysError() throws Throwable {
        RequestBuilder builder = new RequestBuilder(settings);

        TransactionResponse conf = builder.sendXml(builder.buildConfirmation("no-such-reference", null, "1250", null,
                null, null, null, false, TransactionType2.SALE));

        assertEquals(AuthResult.Declined, conf.getStatus());
        assertTrue(conf.getReceipts().size() > 0);
    }

    @Test
    public void registrationGoesToTheRegistrationSettingAndIsApprovedForTheTerminal() throws Throwable {
        settings.setRegistrationUrl(gateway.getUrl());

        GatewayResponse registration = new RequestBuilder(settings).registerDevice();

        assertEquals(AuthResult.Approved, registration.getStatus());
    }
}
