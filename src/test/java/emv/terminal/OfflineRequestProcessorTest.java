package emv.terminal;

import static org.junit.Assert.assertEquals;

import elnofen.client.MessageType;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The offline queue's follow-up: once the gateway has taken a queued request, the transaction is
 * closed by a Conf carrying the gateway's reference and the amount with the gratuity added.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OfflineRequestProcessorTest {

    private OfflineRequestProcessor processor;
    private TerminalSettings settings;

    @Before
    public void setUp() throws Throwable {
        settings = RequestBuilderTest.registeredTerminal();
        // An hour between runs: the queue is not processed while the test runs.
        processor = new OfflineRequestProcessor(3600, 3600, 0);
    }

    @After
    public void tearDown() {
        processor.stop();
        OfflineStore.closeInstance();
    }

    @Test
    public void followUpConfirmsWithTheGatewayReferenceAndTheGratuityAddedToTheAmount() throws Throwable {
        OfflineRequest queued = new OfflineRequest();
        queued.setUserReference("REF-7");
        queued.setServerUrl("https://127.0.0.1:1/gw.cex");
        queued.setServerTimeout(45);
        queued.setType(RequestType.Offline);
        queued.setRequestXml(new RequestBuilder(settings).buildRequest(MessageType.Offline, "1000",
                ValueKind.Actual, null, "REF-7", null, null, null, false, null, null,
                TerminalConfigParser2.ReaderMode.ContactEMV, null));
        RegisteredTransaction transaction = new RegisteredTransaction();
        transaction.setUserReference("REF-7");
        transaction.setAmount("1000");
        transaction.setGratuity("150");
        GatewayResponse response = new GatewayResponse();
        response.setMerchantReference("GW-REF-7");

        OfflineRequest followUp = processor.buildFollowUpRequest(transaction, queued, response);

        assertEquals(RequestType.Conf, followUp.getType());
        assertEquals(RequestState.Pending, followUp.getStatus());
        assertEquals("https://127.0.0.1:1/gw.cex", followUp.getServerUrl());
        Document payload = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(followUp.getRequestXml().getBytes(StandardCharsets.UTF_8)));
        assertEquals("Conf", payload.getElementsByTagName("MessageType").item(0).getTextContent());
        assertEquals("GW-REF-7", payload.getElementsByTagName("ElnoFenReference").item(0).getTextContent());
        Element amount = (Element) payload.getElementsByTagName("Amount").item(0);
        assertEquals("1150", amount.getTextContent());
        assertEquals("150", amount.getAttribute("tip"));
    }
}
