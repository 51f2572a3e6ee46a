/*
 * Sends card requests to a list of servers and returns the first response. The request XML is
 * either built from an ElnoFenRequest or passed in ready-made. send and sendXml try the servers in
 * order, and sendToServer parses a RequestHeader for each attempt. When ReliabilityMode is 1 and
 * the message type expects a response, sendToServer wraps the XML post between a token request and
 * a response notification. Each step runs through executeWithTimeout and leaves its
 * ConnectionState in the shared status field, which RetryDecision reads when a later step fails.
 * Settings are static, so every client instance shares them.
 */
package elnofen.client;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import elnofen.client.xml.XmlWriter;

public class ElnoFenXmlClient {
    private static String clientName = "ElnoFenXMLClient-Android";
    private static String version = "2.4.1";

    /**
     * setSetting stores keys lowercased and getSetting looks them up lowercased, so names match
     * regardless of case. Callers cast the values, so a setting such as ReliabilityMode must be
     * stored as an Integer.
     */
    static HashMap<String, Object> settings = new HashMap<>();

    /**
     * Tried in list order by send and sendXml; null entries are skipped.
     */
    private List<ServerConfig> servers = new ArrayList<>();
    /**
     * Source of the XML and header fields when fromRequest is true; sendRequest and setRequest
     * replace it.
     */
    private ElnoFenRequest request = new ElnoFenRequest();
    /**
     * Last response received. It is cleared at the start of each send and passed to RetryDecision
     * when a step fails.
     */
    private CardResponse response = null;

    /**
     * Charset used to write the request and to turn sendXml text back into bytes when the header
     * is parsed.
     */
    private TextCharset encoding = TextCharset.UTF_8;

    /**
     * Used to encrypt request elements. When certificatePath is set, loadCertificate reloads this
     * field from that file.
     */
    private X509Certificate certificate;
    private String certificatePath;
    /**
     * True when the header is copied from the request object, false when it must be parsed from
     * raw XML; send and sendXml set it.
     */
    private Boolean fromRequest;

    /**
     * Progress of the current attempt. It is copied from each task that finishes and handed to
     * RetryDecision.
     */
    private ConnectionState status = ConnectionState.None;

    public static String getClientName() {
        return clientName;
    }

    public static String getVersion() {
        return version;
    }

    /**
     * Returns defValue for a null or absent key. Lowercasing here matches setSetting, so
     * "ReliabilityMode" and "reliabilitymode" find the same entry.
     */
    static Object getSetting(String key, Object defValue) {
        if (key == null) return defValue;

        key = key.toLowerCase();

        if (settings.containsKey(key))
            return settings.get(key);
        else
            return defValue;
    }

    static URL buildOperationUrl(URL rootUrl) {
        String query = "";

        if (rootUrl.getQuery() != null)
            query = "?" + rootUrl.getQuery();

        try {
            return new URL(rootUrl.getProtocol(), rootUrl.getHost(), rootUrl.getPort(), (String)getSetting("OperationPath","/operation.cex" + query));
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Sends one request to one server and stores the result in the response field.
     */
    private CardResponse sendToServer(ServerConfig server, String xml) throws ClientException, ServiceException, RequestException {
        RequestHeader head = parseRequestHeader(xml);

        String token = null;
        TokenPair pair = null;

        // Reliability mode 1 applies only to types for which expectsResponse is true; all other
        // types are posted alone with a null token.
        if ((Integer)getSetting("ReliabilityMode",0) == 1 && expectsResponse(head.messageType)) {
            // Fetches a token and guid. OperationHeadTimeout, 10000 ms by default, bounds the task
            // and the wait.
            pair = executeWithTimeout(new TokenRequestTask(buildOperationUrl(server.getUrl()), (Integer)getSetting("OperationHeadTimeout",10000),head, encoding), (Integer)getSetting("OperationHeadTimeout",10000),head.messageType, null, TokenPair.class);
            token = pair.token;
        }

        // The post uses the server's own timeout. The guid from the token step, if there was one,
        // travels into any ClientException so the caller can act on that transaction.
        response = executeWithTimeout(new XmlPostTask(server, xml, encoding, (Integer)getSetting("ReliabilityMode",0),(Integer)getSetting("TransferMode",0), status, head, token, buildOperationUrl(server.getUrl()), (Integer)getSetting("TransferModePullIntervalTimeout", 5000)), server.getTimeout(), head.messageType, (pair != null ? pair.guid : null), CardResponse.class);

        // The response is already stored in the field, so getResponse still returns it if the
        // notification below fails.
        if ((Integer)getSetting("ReliabilityMode",0) == 1 && expectsResponse(head.messageType)) {
            if (pair == null || token == null || token.length() == 0 || pair.guid == null ||pair.guid.length() == 0)
                throw new ClientException("Unable to notify server of response", pair.guid, RetryDecision.resolveRetry(head.messageType, response, status));

            // Tells the server the response arrived; a false result means it was refused and
            // becomes a ClientException with a retry decision.
            Boolean success = executeWithTimeout(new NotificationTask(buildOperationUrl(server.getUrl()),(Integer)getSetting("OperationPostTimeout",10000), encoding, head, status, token), (Integer)getSetting("OperationPostTimeout",10000), head.messageType, pair.guid, Boolean.class);

            if (!success)
                throw new ClientException("Server rejected notification", pair.guid, RetryDecision.resolveRetry(head.messageType, response, status));
        }

        return response;
    }

    /**
     * Runs the task on a fresh single-thread executor and waits at most timeout milliseconds.
     * Calling shutdown right after submit lets the task run but accepts nothing more, so the
     * thread ends when the task does. Timeouts, interruption and task failures become a
     * ClientException carrying guid and a RetryDecision taken from the task's state at that
     * moment. A ServiceException or RequestException from the task is rethrown as a new instance
     * without its message. On success, status takes the task's state.
     */
    private <V, T extends ElnoFenTask<V>> V executeWithTimeout(T task, int timeout, MessageType type, String guid, Class<V> returnType) throws ClientException, ServiceException, RequestException {
        ExecutorService service = Executors.newSingleThreadExecutor();
        Future<V> future = service.submit(task);
        service.shutdown();
        V result;

        try {
            result = future.get((long)timeout, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            // Interrupts the task thread so it stops work on a request the caller has given up on.
            future.cancel(true);

            throw new ClientException("Unable to send request", guid, RetryDecision.resolveRetry(type, response, task.getState()));
        } catch (InterruptedException e) {
            future.cancel(true);

            throw new ClientException("Unable to send request", guid, RetryDecision.resolveRetry(type, response, task.getState()));
        } catch (ExecutionException e) {
            future.cancel(true);

            Throwable cause = e.getCause();

            if (cause != null) {
                if (cause instanceof ClientException) {
                    // Keeps the task's message but attaches this call's guid and retry decision.
                    throw new ClientException(cause.getMessage(), guid, RetryDecision.resolveRetry(type, this.response, task.getState()));
                } else if (cause instanceof ServiceException) {
                    throw new ServiceException();
                } else if (cause instanceof RequestException)
                    throw new RequestException();
            }

            throw new ClientException("Unable to send request", guid, RetryDecision.resolveRetry(type, response, task.getState()));
        }

        service.shutdownNow();
        // status advances only here, on success; on failure the retry decision was already
        // computed from the task's own state.
        status = task.getState();

        return returnType.cast(result);
    }

    /**
     * A null type counts as expecting a response, so a header whose type could not be read still
     * takes the reliable path.
     */
    static Boolean expectsResponse(MessageType type) {
        if (type == null)
            return true;

        switch (type) {
            case Auth:
            case Conf:
            case Offline:
            case PartialConfirm:
            case PreAuth:
            case Recurring:
            case Refund:
            case Update:
            case Void:
            case VoiceReferralNotification:
            case DeferredAuth:
                return true;
            default:
                return false;
        }
    }

    /**
     * With encrypt false, the request writes itself through XmlWriter. With encrypt true, the
     * plain XML is built and parsed, and an EncryptedXml marker with responseEncrypted="false" is
     * appended to the root. Every CardDetails and ExtendedPropertyList element is then encrypted
     * with the certificate, and the document is serialised into the same StringWriter.
     */
    private String buildRequestXml(boolean encrypt) throws ServiceException {
        if (request == null)
            throw new ServiceException("No request to process");
        
        StringWriter sw = new StringWriter();
        XmlWriter writer = new XmlWriter(sw, encoding);
        
        if (encrypt) {
            // loadCertificate also rejects an in-memory certificate whose validity period does not
            // include the current time.
            if (!loadCertificate())
                throw new ServiceException("Certificate not available");
            
            // Calls back into this method with encrypt false to get the plain text.
            Document doc = XmlUtils.parseDocument(getRequestXml());
            Element encryptedXml = doc.createElement("EncryptedXml");
            encryptedXml.setAttribute("responseEncrypted", "false");
            
            if (doc.getDocumentElement() != null) {
                doc.getDocumentElement().appendChild(encryptedXml);
                
                ArrayList<Element> encryptElements = new ArrayList<>();
                
                ArrayList<Element> tmpElements;
                
                tmpElements = XmlUtils.getElementsByTag(doc,"CardDetails");
                
                if (tmpElements != null && tmpElements.size() > 0)
                    encryptElements.addAll(tmpElements);
                
                tmpElements = XmlUtils.getElementsByTag(doc,"ExtendedPropertyList");
                
                if (tmpElements != null && tmpElements.size() > 0)
                    encryptElements.addAll(tmpElements);
                
                try {
                    XmlEncryptor encryptor = new XmlEncryptor(certificate);
                    encryptor.encryptElements(encryptElements);
                } catch (XmlException e) {
                    throw new ServiceException("Failed to encrypt request", e);
                }
            }
            
            // A default identity transformer serialises the modified DOM as XML text.
            TransformerFactory factory = TransformerFactory.newInstance();
            Transformer transformer;
            
            try {
                transformer = factory.newTransformer();
                transformer.transform(new DOMSource(doc), new StreamResult(sw));
            } catch (TransformerConfigurationException e) {
                throw new ServiceException("Failed to write encrypted xml", e);
            } catch (TransformerException e) {
                throw new ServiceException("Failed to write encrypted xml", e);
            }
        } else
            request.writeRequestXml(writer);
        
        return sw.toString();
    }

    /**
     * A null value removes the key, so the default passed to getSetting applies again.
     */
    public static void setSetting(String key, Object value) {
        if (key != null)
            key = key.toLowerCase();

        if (value == null)
            settings.remove(key);
        else
            settings.put(key, value);
    }

    /**
     * The list is created on demand if it is missing.
     */
    public void addServer(ServerConfig server) {
        if (servers == null)
            servers = new ArrayList<ServerConfig>();

        servers.add(server);
    }

    /**
     * ServerConfig is built from the URL string and may throw ClientException, which is passed on
     * to the caller.
     */
    public void addServerAt(String url, int timeout) throws ClientException {
        if (servers == null)
            servers = new ArrayList<ServerConfig>();

        servers.add(new ServerConfig(url, timeout));
    }

    public String getRequestXml() throws ServiceException {
        return buildRequestXml(false);
    }

    /**
     * When fromRequest is true, the fields are copied straight from the request object. Otherwise
     * the text is re-encoded in the client's charset and parsed, and each field takes the text of
     * the first matching element's first child. Fields are read in order: reference, terminal, API
     * key, then message type. Any failure, including MessageType text that names no enum constant,
     * is logged and leaves the fields not yet read as null.
     */
    RequestHeader parseRequestHeader(String xml) throws ClientException {
        RequestHeader head = new RequestHeader();

        if (fromRequest) {
            head.terminalId = request.getTerminalId();
            head.reference = request.getElnoFenReference();
            head.messageType = request.getRequestType();
            head.apiKey = request.getApiKey();
        } else if (xml != null) {
            String charset = "UTF-8";

            // Any charset other than UTF-16 or US-ASCII falls back to UTF-8.
            if (encoding != TextCharset.UTF_8) {
                if (encoding == TextCharset.UTF_16)
                    charset = "UTF-16";
                else if (encoding == TextCharset.US_ASCII)
                    charset="US-ASCII";
            }

            ByteArrayInputStream stream;

            try {
                stream = new ByteArrayInputStream(xml.getBytes(charset));
            } catch (IOException e) {
                throw new ClientException("Unable to send request", e);
            }

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

            // The request header never needs a DTD; refusing one keeps external entities out
            try {
                // If the parser does not support this feature, entity references are at least left
                // unexpanded.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                factory.setExpandEntityReferences(false);
            }

            DocumentBuilder builder;

            try {
                builder = factory.newDocumentBuilder();
                Document doc = builder.parse(stream);
                NodeList list;

                if ((list = doc.getElementsByTagName("ElnoFenReference")) != null && list.getLength() > 0) {
                    if ((list = list.item(0).getChildNodes()) != null && list.getLength() > 0) {
                        head.reference = list.item(0).getNodeValue();
                    }
                }

                if ((list = doc.getElementsByTagName("TerminalID")) != null && list.getLength() > 0) {
                    if ((list = list.item(0).getChildNodes()) != null && list.getLength() > 0) {
                        head.terminalId = list.item(0).getNodeValue();
                    }
                }

                if ((list = doc.getElementsByTagName("ApiKey")) != null && list.getLength() > 0) {
                    if ((list = list.item(0).getChildNodes()) != null && list.getLength() > 0) {
                        head.apiKey = list.item(0).getNodeValue();
                    }
                }

                if ((list = doc.getElementsByTagName("MessageType")) != null && list.getLength() > 0) {
                    if ((list = list.item(0).getChildNodes()) != null & list.getLength() > 0) {
                        // valueOf needs the exact constant name, such as Auth or PreAuth.
                        head.messageType = MessageType.valueOf(list.item(0).getNodeValue());
                    }
                }
            } catch (Exception e) {
                Log.d("ElnoFenXMLClient", "Failed to retrieve ElnoFenV2 request header information");
            }
        }

        return head;
    }

    public CardResponse getResponse() {
        return response;
    }

    /**
     * Returns false when neither a certificate nor a path is set. A path takes precedence: the
     * file is read as X.509 on every call and replaces the certificate field, and a missing or
     * unreadable file gives false. Without a path, the held certificate passes only if the current
     * time lies within its validity period.
     */
    public boolean loadCertificate() {
        if (certificate == null && certificatePath == null)
            return false;

        if (certificatePath != null) {
            File cert = new File(certificatePath);

            if (!cert.exists())
                return false;

            CertificateFactory factory;

            try (FileInputStream stream = new FileInputStream(cert)) {
                factory = CertificateFactory.getInstance("X.509");
                certificate = (X509Certificate) factory.generateCertificate(stream);
            } catch (CertificateException | IOException e) {
                return false;
            }

            return true;
        } else {
            try {
                certificate.checkValidity();
            } catch (CertificateNotYetValidException | CertificateExpiredException e) {
                return false;
            }
        }

        return true;
    }

    /**
     * Tries each non-null server in order, resetting status per attempt, and returns the first
     * response. A ClientException moves on to the next server, and the last one is rethrown if
     * none succeeds. ServiceException and RequestException end the loop at once. If every entry is
     * null, the cleared response, null, is returned.
     */
    public CardResponse send() throws ClientException, ServiceException, RequestException {
        ClientException primary = null;
        response = null;

        if (request == null)
            throw new ServiceException("No request to process");

        if (servers == null || servers.size() == 0)
            throw new ClientException("No servers to contact");

        fromRequest = true;

        for (ServerConfig server : servers) {
            if (server == null)
                continue;

            status = ConnectionState.None;

            try {
                // The request XML is rebuilt for each server.
                return sendToServer(server, getRequestXml());
            } catch (ClientException e) {
                primary = e;
            }
        }

        if (primary != null)
            throw primary;

        return response;
    }

    /**
     * Replaces the stored request, so later send calls reuse it.
     */
    public CardResponse sendRequest(ElnoFenRequest request) throws ClientException, ServiceException, RequestException {
        this.request = request;
        return send();
    }

    /**
     * Same failover as send, but because fromRequest is false the header is parsed from the xml
     * text itself.
     */
    public CardResponse sendXml(String xml) throws ClientException, ServiceException, RequestException {
        ClientException primary = null;
        response = null;

        status = ConnectionState.None;

        if (xml == null)
            throw new ServiceException("No request to process");

        if (servers == null || servers.size() == 0)
            throw new ClientException("No servers to contact");

        fromRequest = false;

        for (ServerConfig server : servers) {
            if (server == null)
                continue;

            try {
                return sendToServer(server, xml);
            } catch (ClientException e) {
                primary = e;
            }
        }

        if (primary != null)
            throw primary;

        return response;
    }

    /**
     * Returns the request XML with card details and extended properties encrypted, or throws
     * ServiceException when no usable certificate is available.
     */
    public String getEncryptedRequestXml() throws ServiceException {
        return buildRequestXml(true);
    }
    
    public void setRequest(ElnoFenRequest request) {
        this.request = request;
    }

    public void setCertificate(X509Certificate cert) {
        this.certificate = cert;
    }
    
}
