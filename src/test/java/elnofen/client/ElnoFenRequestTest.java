package elnofen.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import java.io.StringReader;

/**
 * The gateway request XML that ElnoFenRequest writes, read back with a DOM parser.
 */
public class ElnoFenRequestTest {

    private static Document write(ElnoFenRequest request) throws Exception {
        ElnoFenXmlClient client = new ElnoFenXmlClient();
        client.setRequest(request);
        String xml = client.getRequestXml();
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    private static Element first(Document doc, String tag) {
        return (Element) doc.getElementsByTagName(tag).item(0);
    }

    private static String text(Document doc, String tag) {
        Element e = first(doc, tag);
        return e == null ? null : e.getTextContent();
    }

    @Test
    public void authRequestCarriesTransactionTerminalAndChipData() throws Exception {
        ElnoFenRequest request = new ElnoFenRequest();
        request.setRequestType(MessageType.Auth);
        request.setUserReference("order-17");
        request.setAmount("1250");
        request.setTip("150");
        request.setCurrencyCode("826");
        request.setTerminalId("99961234");
        request.setTransactionKey("k<&>\"1");
        request.setSoftwareName("iProcess");
        request.setSoftwareVersion("3.1");
        request.setContactless(true);
        request.setIccTags(Arrays.asList(new EncodedField("000000001250", "0x9F02"),
                new EncodedField("A0000000031010", FieldEncoding.String, "0x4F")));
        request.setTrack2("4761739001010010=25122011143804400000");

        Document doc = write(request);

        Element root = doc.getDocumentElement();
        assertEquals("Request", root.getTagName());
        assertEquals("ElnoFenXML", root.getAttribute("type"));
        assertEquals("Auth", text(doc, "MessageType"));
        assertEquals("order-17", text(doc, "Reference"));
        assertEquals("1250", text(doc, "Amount"));
        assertEquals("150", first(doc, "Amount").getAttribute("tip"));
        assertEquals("826", text(doc, "CurrencyCode"));
        assertEquals("99961234", text(doc, "TerminalID"));
        // Markup characters survive the round trip.
        assertEquals("k<&>\"1", text(doc, "TransactionKey"));
        assertEquals("3.1", first(doc, "Software").getAttribute("version"));
        assertEquals(ElnoFenXmlClient.getClientName(), text(doc, "Component"));
        assertEquals(ElnoFenXmlClient.getVersion(), first(doc, "Component").getAttribute("version"));

        // ICC tags win over track 2: one card block only.
        Element icc = first(doc, "ICC");
        assertEquals("true", icc.getAttribute("contactless"));
        assertEquals("EMV", icc.getAttribute("type"));
        assertEquals(2, icc.getElementsByTagName("ICCTag").getLength());
        Element aid = (Element) icc.getElementsByTagName("ICCTag").item(1);
        assertEquals("0x4F", aid.getAttribute("tagid"));
        assertEquals("string", aid.getAttribute("type"));
        assertFalse(((Element) icc.getElementsByTagName("ICCTag").item(0)).hasAttribute("type"));
        assertNull(first(doc, "CAT"));
        // Blocks with no data are left out.
        assertNull(first(doc, "Recurring"));
        assertNull(first(doc, "Delivery"));
    }

    @Test
    public void confirmVoidAndRegistrationRequests() throws Exception {
        ElnoFenRequest conf = new ElnoFenRequest();
        conf.setRequestType(MessageType.Conf);
        conf.setElnoFenReference("a1b2c3");
        conf.setAllowMultipleConfirm(false);
        conf.setAuthCode("123456");
        Document doc = write(conf);
        assertEquals("false", first(doc, "MessageType").getAttribute("allowMultipleConfirm"));
        assertEquals("a1b2c3", text(doc, "ElnoFenReference"));
        // The auth code goes only with referral, offline and deferred requests.
        assertNull(first(doc, "AuthCode"));
        assertNull(first(doc, "CardDetails"));

        ElnoFenRequest voidRequest = new ElnoFenRequest();
        voidRequest.setRequestType(MessageType.Void);
        voidRequest.setElnoFenReference("a1b2c3");
        voidRequest.setVoidReason(ResultCode.TransactionFailure);
        doc = write(voidRequest);
        assertEquals("Void", text(doc, "MessageType"));
        assertEquals("01", text(doc, "VoidReason"));

        ElnoFenRequest deferred = new ElnoFenRequest();
        deferred.setRequestType(MessageType.DeferredAuth);
        deferred.setAuthCode("654321");
        doc = write(deferred);
        assertEquals("false", first(doc, "MessageType").getAttribute("autoconfirm"));
        assertEquals("654321", text(doc, "AuthCode"));

        ElnoFenRequest register = new ElnoFenRequest();
        register.setRequestType(MessageType.Query);
        register.setSubType("Gw-Register");
        register.setApiKey("api-key-1");
        register.setPointOfInteraction(new Address("Miura", "M010", "MPI", "1-48", "020-123456"));
        doc = write(register);
        assertEquals("Gw-Register", first(doc, "MessageType").getAttribute("subtype"));
        assertEquals("api-key-1", text(doc, "ApiKey"));
        Element poi = first(doc, "POI");
        assertEquals("Miura", poi.getAttribute("make"));
        assertEquals("M010", poi.getAttribute("model"));
        assertEquals("MPI", poi.getAttribute("firmwareName"));
        assertEquals("1-48", poi.getAttribute("firmwareVersion"));
        assertEquals("020-123456", poi.getAttribute("serialNumber"));
    }
}
