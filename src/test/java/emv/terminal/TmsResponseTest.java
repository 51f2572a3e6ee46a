package emv.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.util.Xml;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import elnofen.client.xml.XmlWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.zip.Deflater;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

/** TMS exchange: the request document, the deflated replies, and properties applied to the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TmsResponseTest {

    /** The TMS sends its documents raw-deflated (no zlib header). */
    private static InputStream deflated(String xml) {
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(xml.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        byte[] buf = new byte[4096];
        int n = deflater.deflate(buf);
        return new ByteArrayInputStream(buf, 0, n);
    }

    @Before
    public void open() throws Throwable {
        OfflineStore.initialise("secret", RuntimeEnvironment.getApplication());
        TerminalSettings.createInstance();
        TmsStatusStore.init();
    }

    @After
    public void close() {
        OfflineStore.closeInstance();
    }

    @Test
    public void propertyResponseGivesEveryNamedValue() throws Throwable {
        PropertyParser parser = new PropertyParser();
        parser.parse(deflated("<Response><Property name=\"KeyA\">00FF</Property>"
                + "<Property name=\"KeyB\"/><Property name=\"KeyA\">11</Property></Response>"));

        assertEquals("11", parser.getProperties().get("KeyA"));
        assertEquals("", parser.getProperties().get("KeyB"));
    }

    @Test
    public void responsesWithoutPropertiesOrNotDeflatedAreRefused() {
        try {
            new PropertyParser().parse(deflated("<Response><File name=\"x\"/></Response>"));
            fail("no Property element");
        } catch (PayloadException e) {
            assertSame(TmsError.NO_PROPERTIES, e.getError());
        }
        try {
            new PropertyParser().parse(new ByteArrayInputStream("<Response/>".getBytes(StandardCharsets.UTF_8)));
            fail("plain text is not a deflated document");
        } catch (PayloadException e) {
            assertSame(ErrorCode3.ERROR_PARSING_RESPONSE_XML, e.getError());
        }
    }

    @Test
    public void statusResponseReadsStatesAndUtcTime() throws Throwable {
        TerminalStatusParser parser = new TerminalStatusParser();
        parser.parse(deflated("<Response><Property name=\"ApplicationState\">UpdateRequired</Property>"
                + "<Property name=\"TerminalState\">Enabled</Property>"
                + "<Property name=\"Utc\">20261215103000</Property>"
                + "<Property name=\"LogCaptureBeginUtc\">20261201000000</Property></Response>"));

        assertEquals("UpdateRequired", parser.getApplicationState());
        assertEquals("Enabled", parser.getTerminalState());
        assertEquals(new Date(1797330600000L), parser.getUtc());
        assertEquals("yyyyMMddHHmmss", parser.getLogCaptureBeginFormat());
        assertNull(parser.getConfigRequiredUtc());
    }

    private static Date applyTmsResponse(TerminalSettings settings, String xml) throws Throwable {
        XmlPullParser xpp = Xml.newPullParser();
        xpp.setInput(new StringReader(xml));
        Method parse = TmsConfigDownloader.class.getDeclaredMethod("parseTmsResponse",
                TerminalSettings.class, TmsStatusStore.class, XmlPullParser.class);
        parse.setAccessible(true);
        try {
            return (Date) parse.invoke(null, settings, TmsStatusStore.getInstance(), xpp);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Test
    public void configurationPropertiesAreAppliedToTheSettings() throws Throwable {
        TerminalSettings settings = TerminalSettings.getInstance();

        Date utc = applyTmsResponse(settings, "<Configuration>\n"
                + "<Property name=\"ServerTimeout\">75</Property>\n"
                + "<Property name=\"ReceiptHeader\">Corner Shop</Property>\n"
                + "<Property name=\"Unknown\">ignored</Property>\n"
                + "<Property name=\"Utc\">20261215103000</Property>\n</Configuration>");

        assertEquals(75, settings.getServerTimeout());
        assertEquals("Corner Shop", settings.getReceiptHeader());
        assertEquals(new Date(1797330600000L), utc);
    }

    @Test
    public void propertyRightAfterTheWrapperTagIsApplied() throws Throwable {
        TerminalSettings settings = TerminalSettings.getInstance();

        applyTmsResponse(settings, "<Configuration><Property name=\"ServerTimeout\">75</Property></Configuration>");

        assertEquals(75, settings.getServerTimeout());
    }

    @Test
    public void badConfigurationValueStopsTheUpdate() throws Throwable {
        TerminalSettings settings = TerminalSettings.getInstance();
        try {
            applyTmsResponse(settings, "<Configuration>\n<Property name=\"ServerTimeout\">-5</Property>\n</Configuration>");
            fail("a negative timeout must be refused");
        } catch (ProcessException e) {
            assertSame(ErrorCode.serverTimeoutFormatError, e.getError());
        }
        try {
            applyTmsResponse(settings, "<Configuration/>");
            fail("a configuration without properties must be refused");
        } catch (PayloadException e) {
            assertSame(ErrorCode3.EMPTY_ELEMENT_SET, e.getError());
        }
    }

    @Test
    public void keyRequestCarriesTerminalAndPinPadIdentity() throws Throwable {
        TerminalSettings settings = TerminalSettings.getInstance();
        settings.setGatewayTerminalId("12345678");
        LabelledEntry pad = new LabelledEntry("Miura", "M010 & Co", "fw", "1.2", "SN-9", "uid-1");
        StringWriter out = new StringWriter();

        new KeyFileTask(settings, pad).onResult(new XmlWriter(out));

        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(out.toString().getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement();
        assertEquals("ElnoFenTms", root.getTagName());
        assertEquals("2.0.0", root.getAttribute("version"));
        Element request = (Element) root.getElementsByTagName("Request").item(0);
        assertEquals("fek", request.getAttribute("type"));
        assertEquals("12345678", request.getElementsByTagName("TerminalId").item(0).getTextContent());
        Element pinPad = (Element) request.getElementsByTagName("PinPad").item(0);
        assertEquals("M010 & Co", pinPad.getAttribute("model"));
        assertEquals("uid-1", pinPad.getAttribute("uniqueIdentifier"));
        assertEquals("application/x-deflate",
                ((Element) request.getElementsByTagName("Response").item(0)).getAttribute("type"));
    }
}
