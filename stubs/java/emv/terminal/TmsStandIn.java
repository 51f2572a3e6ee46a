package emv.terminal;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import elnofen.client.GatewayStandIn;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.Deflater;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Stand-in for the SDK's terminal management server (TMS): HTTPS on 127.0.0.1 (the gateway
 * stand-in's key). It reads the ElnoFenTms document the SDK posts and answers by the Request's
 * type, raw-deflated as the SDK reads it: "status" gets the terminal enabled (1|1|1), the application
 * current (ApplicationState 1), a configuration update due now and the server's UTC time; "config" gets the
 * configuration of one US merchant (ServerUrl set to the gateway it was made for, the terminal's
 * language, country and serial number, the merchant's name and account in USD, tipping on the PIN
 * pad when turned on, and the PIN pad's display prompts as a file) and the UTC time. Any other type
 * gets HTTP 400.
 */
public class TmsStandIn {
    private final HttpsServer server;
    private final String gatewayUrl;
    private volatile boolean tipsOnThePad;

    public TmsStandIn(String gatewayUrl) throws Exception {
        this.gatewayUrl = gatewayUrl;
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(GatewayStandIn.serverContext()));
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out;
            try {
                out = deflate(answer(body));
                exchange.sendResponseHeaders(200, out.length);
            } catch (Exception e) {
                out = new byte[0];
                exchange.sendResponseHeaders(400, -1);
            }
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
    }

    public String getUrl() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    /** The merchant's tipping on the PIN pad, off until turned on; a terminal takes it at its update. */
    public void setTipsOnThePad(boolean on) {
        tipsOnThePad = on;
    }

    public void stop() {
        server.stop(0);
    }

    private String answer(String xml) throws Exception {
        Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
        String type = ((Element) request.getElementsByTagName("Request").item(0)).getAttribute("type");
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utc = format.format(new Date());
        if (type.equals("status")) {
            return "<Response>" + property("ApplicationState", "1") + property("TerminalState", "1|1|1")
                    + property("ConfigRequiredUtc", utc) + property("Utc", utc) + "</Response>";
        }
        if (type.equals("config")) {
            String prompts = "Language_code en\nCode_table 0\nCHECKING_CONFIGURATION Checking|configuration\n"
                    + "PLEASE_INSERT_OR_SWIPE_CARD Insert or|swipe card\nPROCESSING_TRANSACTION Processing\n"
                    + "PLEASE_CONFIRM_AMOUNT2 Confirm|<$amount$>\nENTER_GRATUITY Enter tip\n";
            return "<Configuration>\n" + property("ServerUrl", gatewayUrl) + "\n" + property("ServerTimeout", "60")
                    + "\n" + property("TerminalLanguage", "en,usa") + "\n" + property("TerminalCountryCode", "840")
                    + "\n" + property("TerminalSerialNumber", "SN000042")
                    + "\n" + property("TippingSupported", tipsOnThePad ? "1,0" : "0,0")
                    + "\n" + property("MerchantNameAndLocation", "Corner Shop 1 Main Street")
                    + "\n" + property("MerchantAccounts", "<MerchantAccounts><MerchantAccount>"
                            + "<Merchant id=\"M1\" number=\"12345678\">Corner Shop</Merchant>"
                            + "<Acquirer id=\"ACQ\">Acquirer</Acquirer><Provider id=\"PRV\">Provider</Provider>"
                            + "<CardScheme id=\"1\" type=\"1\">VISA</CardScheme>"
                            + "<Currency numeric-code=\"840\" symbol=\"$\" char-code=\"USD\" exponent=\"2\"/>"
                            + "</MerchantAccount></MerchantAccounts>")
                    + "\n<Property name=\"PinPadDisplayPrompts\" type=\"file\" version=\"1\">"
                    + java.util.Base64.getEncoder().encodeToString(prompts.getBytes(StandardCharsets.UTF_8)) + "</Property>"
                    + "\n" + property("Utc", utc) + "\n</Configuration>";
        }
        throw new IllegalArgumentException(type);
    }

    private static String property(String name, String value) {
        return "<Property name=\"" + name + "\">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</Property>";
    }

    private static byte[] deflate(String xml) {
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(xml.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        return out.toByteArray();
    }
}
