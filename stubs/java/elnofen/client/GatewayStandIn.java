package elnofen.client;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stand-in for the SDK's XML payment gateway: HTTPS on 127.0.0.1 with a key it makes at start
 * (keytool) and sets as the JVM's trust store, so ElnoFenXmlClient's TLS reaches it unchanged.
 * It reads each posted Request (MessageType, Reference, ElnoFenReference, Amount and the tip keyed on
 * the pad in its tip attribute, the card's Track2 or a chip card's masked PAN) and answers in the
 * Response format CardResponse reads.
 * Decline rule: an Auth or Refund whose amount is above 50000 minor units (500.00) is declined
 * (LocalResult 1); every other Auth or Refund is approved with a new ElnoFenReference and an auth
 * code. Conf and Void are approved only for an approved transaction of this gateway that is not
 * voided. A registration (Query, subtype Gw-Register) is approved when it names the terminal: an
 * 8-digit TerminalID and a TransactionKey; one that names no TerminalID is approved with a new
 * TerminalID and TransactionKey in its answer's TerminalDetails. Anything else gets LocalResult 1
 * with an error.
 */
public class GatewayStandIn {
    public static final long DECLINE_ABOVE = 50000;

    private final HttpsServer server;
    private final Map<String, String[]> approved = new ConcurrentHashMap<>();
    private volatile java.util.function.Consumer<String[]> ledger = approval -> { };
    private int counter;
    private int registered;
    private final java.util.List<String> terminalIds = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** One key for the process: the client's TLS factory is made once and keeps its trust store. */
    private static File store;

    /**
     * TLS for stand-in servers on 127.0.0.1: the key is made once per process and set as the JVM's
     * trust store.
     */
    public static SSLContext serverContext() throws Exception {
        synchronized (GatewayStandIn.class) {
            if (store == null) {
                File file = new File(Files.createTempDirectory("gateway-stand-in").toFile(), "gateway.p12");
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", "standin", "-alias", "gw",
                        "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
                        "-ext", "san=dns:localhost,ip:127.0.0.1", "-validity", "2").start();
                if (keytool.waitFor() != 0) {
                    throw new IllegalStateException("keytool failed");
                }
                store = file;
            }
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    public GatewayStandIn() throws Exception {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out;
            try {
                out = answer(body).getBytes(StandardCharsets.UTF_8);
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
        return "https://localhost:" + server.getAddress().getPort() + "/gw.cex";
    }

    /**
     * The merchant's records behind this gateway: each approved Auth or Refund is handed on as
     * {ElnoFenReference, "sale" | "auth" | "refund" | "credit" (a Refund naming no original
     * transaction), amount with the tip in minor units, masked PAN, auth code, the terminal's Reference,
     * tip in minor units}.
     */
    public void recordApprovalsIn(java.util.function.Consumer<String[]> ledger) {
        this.ledger = ledger;
    }

    /** The TerminalID each request named so far, in order ("null" where none). */
    public java.util.List<String> terminalIds() {
        return terminalIds;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String answer(String xml) throws Exception {
        Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
        String type = text(request, "MessageType");
        String reference = text(request, "Reference");
        String gatewayReference = text(request, "ElnoFenReference");
        String amount = text(request, "Amount");
        String track2 = text(request, "Track2");
        terminalIds.add(String.valueOf(text(request, "TerminalID")));
        if ("Auth".equals(type) || "Refund".equals(type)) {
            if (amount == null || Long.parseLong(amount) > DECLINE_ABOVE) {
                return response(reference, null, amount, "1", null, null, null);
            }
            counter++;
            String newReference = UUID.randomUUID().toString();
            String pan = track2 == null || track2.indexOf('D') < 0 ? null : track2.substring(0, track2.indexOf('D'));
            String masked = pan == null ? chipCardNumber(request) : pan.replaceAll("\\d(?=\\d{4})", "*");
            approved.put(newReference, new String[] {amount, "approved"});
            String authCode = String.format("%06d", 100000 + counter * 7);
            Element messageType = (Element) request.getElementsByTagName("MessageType").item(0);
            String refund = gatewayReference == null ? "credit" : "refund";
            String tip = ((Element) request.getElementsByTagName("Amount").item(0)).getAttribute("tip");
            long tipped = tip.isEmpty() ? 0 : Long.parseLong(tip);
            ledger.accept(new String[] {newReference, "Refund".equals(type) ? refund
                    : "true".equals(messageType.getAttribute("autoconfirm")) ? "sale" : "auth",
                    String.valueOf(Long.parseLong(amount) + tipped), masked, authCode, reference, String.valueOf(tipped)});
            return response(reference, newReference, amount, "0", authCode, masked, null);
        }
        if ("Query".equals(type)) {
            NodeList messageType = request.getElementsByTagName("MessageType");
            String subtype = ((org.w3c.dom.Element) messageType.item(0)).getAttribute("subtype");
            String terminalId = text(request, "TerminalID");
            boolean known = terminalId != null && terminalId.matches("\\d{8}") && text(request, "TransactionKey") != null;
            if ("Gw-Register".equals(subtype) && known) {
                return response(reference, null, null, "0", null, null, null);
            }
            if ("Gw-Register".equals(subtype) && (terminalId == null || terminalId.isEmpty())) {
                registered++;
                return response(reference, null, null, "0", null, null, null).replace("</Response>",
                        "<TerminalDetails><TerminalID>" + String.format("2100%04d", registered) + "</TerminalID><TransactionKey>"
                        + UUID.randomUUID().toString().replace("-", "") + "</TransactionKey></TerminalDetails></Response>");
            }
            return response(reference, null, null, "1", null, null,
                    "<Errors><Error code=\"1001\">Terminal not registered</Error></Errors>");
        }
        String[] known = gatewayReference == null ? null : approved.get(gatewayReference);
        if (("Conf".equals(type) || "Void".equals(type)) && known != null && !"voided".equals(known[1])) {
            known[1] = "Void".equals(type) ? "voided" : "confirmed";
            return response(reference, gatewayReference, amount != null ? amount : known[0], "0", null, null, null);
        }
        return response(reference, gatewayReference, amount, "1", null, null,
                "<Errors><Error code=\"1001\">No such transaction</Error></Errors>");
    }

    /** A chip card's masked PAN: the SDK sends it as the hex of its text in ExtendedProperty masked-pan. */
    private static String chipCardNumber(Document request) {
        NodeList properties = request.getElementsByTagName("ExtendedProperty");
        for (int i = 0; i < properties.getLength(); i++) {
            Element property = (Element) properties.item(i);
            if ("masked-pan".equals(property.getAttribute("id"))) {
                String hex = property.getTextContent().trim();
                StringBuilder pan = new StringBuilder();
                for (int j = 0; j + 1 < hex.length(); j += 2) {
                    pan.append((char) Integer.parseInt(hex.substring(j, j + 2), 16));
                }
                return pan.toString();
            }
        }
        return null;
    }

    private static String text(Document document, String name) {
        NodeList nodes = document.getElementsByTagName(name);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    private static String response(String reference, String gatewayReference, String amount, String result,
                                   String authCode, String pan, String errors) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder xml = new StringBuilder("<Response type=\"ElnoFenXML\"><TransactionDetails>");
        element(xml, "Reference", reference);
        element(xml, "ElnoFenReference", gatewayReference);
        element(xml, "GatewayReference", gatewayReference);
        element(xml, "Utc", utc.format(new Date()));
        element(xml, "AmountOnlineApproved", "0".equals(result) ? amount : null);
        xml.append("</TransactionDetails><Result><LocalResult>").append(result).append("</LocalResult>");
        element(xml, "AuthCode", authCode);
        if (errors != null) {
            xml.append(errors);
        }
        xml.append("</Result><CardDetails>");
        element(xml, "PAN", pan);
        xml.append("</CardDetails></Response>");
        return xml.toString();
    }

    private static void element(StringBuilder xml, String name, String value) {
        if (value != null) {
            xml.append('<').append(name).append('>').append(value.replace("&", "&amp;").replace("<", "&lt;"))
                    .append("</").append(name).append('>');
        }
    }
}
