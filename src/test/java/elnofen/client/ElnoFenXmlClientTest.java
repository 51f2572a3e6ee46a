package elnofen.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.io.StringReader;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Whole exchanges of ElnoFenXmlClient with a gateway on this machine (HTTPS on 127.0.0.1, with a
 * key made for the test and trusted through javax.net.ssl.trustStore), and the request encrypted
 * for that key's certificate.
 */
public class ElnoFenXmlClientTest {
    private static HttpsServer server;
    private static String gatewayUrl;
    private static final List<String> seen = new CopyOnWriteArrayList<>();
    private static final Map<String, String> headers = new ConcurrentHashMap<>();
    private static volatile String reply;
    private static volatile String notificationReply;
    private static KeyStore keys;

    @BeforeClass
    public static void startGateway() throws Exception {
        File dir = Files.createTempDirectory("elnofen-tls").toFile();
        File store = new File(dir, "gateway.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "gw",
                "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-ext", "san=dns:localhost,ip:127.0.0.1",
                "-validity", "2").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "secret".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String step = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            seen.add(step);
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(step + " " + k.toLowerCase(), v.get(0)));
            headers.put(step + " body", body);
            byte[] out = new byte[0];
            if (step.equals("HEAD /operation.cex")) {
                exchange.getResponseHeaders().add("ElnoFenV2-OperationToken", "tok-1");
                exchange.getResponseHeaders().add("ElnoFenV2-OperationGUID", "guid-1");
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                return;
            } else if (step.equals("POST /operation.cex")) {
                out = notificationReply.getBytes(StandardCharsets.UTF_8);
            } else if (step.equals("POST /gw.cex")) {
                out = reply.getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        gatewayUrl = "https://localhost:" + server.getAddress().getPort() + "/gw.cex";
    }

    @AfterClass
    public static void stopGateway() {
        server.stop(0);
        ElnoFenXmlClient.setSetting("ReliabilityMode", null);
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
    }

    @Before
    public void reset() {
        seen.clear();
        headers.clear();
        reply = CardResponseTest.APPROVED;
        notificationReply = "OK";
        ElnoFenXmlClient.setSetting("ReliabilityMode", null);
    }

    private static ElnoFenRequest auth() {
        ElnoFenRequest request = new ElnoFenRequest();
        request.setRequestType(MessageType.Auth);
        request.setTerminalId("99961234");
        request.setElnoFenReference("a1b2c3");
        request.setAmount("1250");
        return request;
    }

    @Test
    public void authIsPostedAndTheReplyRead() throws Exception {
        ElnoFenXmlClient client = new ElnoFenXmlClient();
        client.addServerAt(gatewayUrl, 30000);

        CardResponse response = client.sendRequest(auth());

        assertEquals(List.of("POST /gw.cex"), seen);
        assertTrue(headers.get("POST /gw.cex body").contains("<MessageType>Auth</MessageType>"));
        assertEquals("text/xml; charset=utf-8", headers.get("POST /gw.cex content-type"));
        assertEquals("99961234", headers.get("POST /gw.cex elnofenv2-terminalid"));
        assertEquals("a1b2c3", headers.get("POST /gw.cex elnofenv2-transactionguid"));
        assertEquals(ResponseCode.Approved, response.getLocalResult());
        assertEquals("654321", client.getResponse().getAuthCode());
    }

    @Test
    public void reliableModeFetchesATokenAndNotifiesTheGateway() throws Exception {
        ElnoFenXmlClient.setSetting("ReliabilityMode", 1);
        ElnoFenXmlClient client = new ElnoFenXmlClient();
        client.addServerAt(gatewayUrl, 30000);

        // Caller-built XML: the header fields are read from the XML itself.
        CardResponse response = client.sendXml("<Request><TransactionDetails><MessageType>Auth</MessageType>"
                + "<ElnoFenReference>r-9</ElnoFenReference></TransactionDetails>"
                + "<TerminalDetails><TerminalID>t-9</TerminalID></TerminalDetails></Request>");

        assertEquals(List.of("HEAD /operation.cex", "POST /gw.cex", "POST /operation.cex"), seen);
        assertEquals("t-9", headers.get("HEAD /operation.cex elnofenv2-terminalid"));
        assertEquals("r-9", headers.get("POST /gw.cex elnofenv2-transactionguid"));
        assertEquals("tok-1", headers.get("POST /gw.cex elnofenv2-operationtoken"));
        assertEquals("tok-1", headers.get("POST /operation.cex elnofenv2-operationtoken"));
        assertEquals("OK", headers.get("POST /operation.cex body"));
        assertEquals(ResponseCode.Approved, response.getLocalResult());
    }

    @Test
    public void failedExchangesSayWhatToDoNext() throws Exception {
        // An approved authorisation whose notification the gateway refuses must be voided.
        ElnoFenXmlClient.setSetting("ReliabilityMode", 1);
        notificationReply = "NO";
        ElnoFenXmlClient client = new ElnoFenXmlClient();
        client.addServerAt(gatewayUrl, 30000);
        try {
            client.sendRequest(auth());
            fail();
        } catch (ClientException e) {
            assertEquals(RetryDecision.Void, e.source);
            assertEquals("guid-1", e.detail);
        }

        // A reply that is not a gateway response is a request error.
        ElnoFenXmlClient.setSetting("ReliabilityMode", null);
        reply = "<html>busy</html>";
        try {
            client.sendRequest(auth());
            fail();
        } catch (RequestException expected) {
        }

        // Only HTTPS gateways, and no timeout under 30 seconds.
        ElnoFenXmlClient plain = new ElnoFenXmlClient();
        plain.addServerAt("http://localhost:" + server.getAddress().getPort() + "/gw.cex", 30000);
        try {
            plain.sendRequest(auth());
            fail();
        } catch (ClientException expected) {
        }
        try {
            new ServerConfig(gatewayUrl, 29999);
            fail();
        } catch (ClientException expected) {
        }
    }

    @Test
    public void cardDetailsAreEncryptedForTheGatewayCertificate() throws Exception {
        ElnoFenRequest request = auth();
        request.setTrack2("4761739001010010=25122011143804400000");
        ElnoFenXmlClient client = new ElnoFenXmlClient();
        client.setRequest(request);
        client.setCertificate((X509Certificate) keys.getCertificate("gw"));

        String xml = client.getEncryptedRequestXml();

        assertFalse(xml.contains("4761739001010010"));
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        assertEquals("false", ((Element) doc.getElementsByTagName("EncryptedXml").item(0)).getAttribute("responseEncrypted"));
        NodeList values = doc.getElementsByTagName("CipherValue");
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getKey("gw", "secret".toCharArray()));
        byte[] key = rsa.doFinal(Base64.getDecoder().decode(values.item(0).getTextContent()));
        byte[] data = Base64.getDecoder().decode(values.item(1).getTextContent());
        Cipher des = Cipher.getInstance("DESede/CBC/ISO10126Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(Arrays.copyOf(data, 8)));
        String plain = new String(des.doFinal(Arrays.copyOfRange(data, 8, data.length)), StandardCharsets.UTF_8);
        assertTrue(plain, plain.contains("<Track2>4761739001010010=25122011143804400000</Track2>"));
    }

    @Test
    public void eachEncryptedElementHasItsOwnIv() throws Exception {
        ElnoFenRequest request = auth();
        request.setTrack2("4761739001010010=25122011143804400000");
        request.addExtendedProperty(new CustomField("note", "table 4"));
        ElnoFenXmlClient client = new ElnoFenXmlClient();
        client.setRequest(request);
        client.setCertificate((X509Certificate) keys.getCertificate("gw"));

        NodeList values = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(client.getEncryptedRequestXml()))).getElementsByTagName("CipherValue");

        assertEquals(4, values.getLength());
        byte[] first = Base64.getDecoder().decode(values.item(1).getTextContent());
        byte[] second = Base64.getDecoder().decode(values.item(3).getTextContent());
        assertFalse(Arrays.equals(Arrays.copyOf(first, 8), Arrays.copyOf(second, 8)));
        // each element still decrypts with the IV at the front of its own CipherValue
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getKey("gw", "secret".toCharArray()));
        byte[] key = rsa.doFinal(Base64.getDecoder().decode(values.item(2).getTextContent()));
        Cipher des = Cipher.getInstance("DESede/CBC/ISO10126Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(Arrays.copyOf(second, 8)));
        String plain = new String(des.doFinal(Arrays.copyOfRange(second, 8, second.length)), StandardCharsets.UTF_8);
        assertTrue(plain, plain.contains("<Track2>4761739001010010=25122011143804400000</Track2>"));
    }
}
