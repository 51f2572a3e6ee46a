/*
 * Builds gateway request XML for card, offline, confirmation, void, voice-referral and
 * registration messages, sends it through the ElnoFen XML client, and turns the client's response
 * or exceptions into terminal-side responses. Instance methods take merchant identity, currency,
 * server address and feature flags from the TerminalSettings held in config, so they need the
 * settings constructor. The static helpers parse a request string into a DOM, change one element
 * or attribute, and write it back as a string. When a send fails and the client asks for a void,
 * sendRequest builds a rewritten copy of the request and queues it in the offline store. Client
 * error codes become receipt entries through a shared static lookup table.
 */
package emv.terminal;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import elnofen.client.AmountType;
import elnofen.client.AuthorizationResult;
import elnofen.client.ElnoFenRequest;
import elnofen.client.ElnoFenXmlClient;
import elnofen.client.CardResponse;
import elnofen.client.ClientException;
import elnofen.client.CustomField;
import elnofen.client.EncodedField;
import elnofen.client.ErrorCode;
import elnofen.client.ErrorInfo;
import elnofen.client.MessageType;
import elnofen.client.NameValuePair;
import elnofen.client.RequestException;
import elnofen.client.ResultCode;
import elnofen.client.RetryDecision;
import elnofen.client.ServerConfig;
import elnofen.client.ServiceException;
import elnofen.client.ResponseCode;
import elnofen.client.VersionLevel;

/**
 * Its only instance field is config, so one instance can build and send any number of requests one
 * after another.
 */
class RequestBuilder {
    /**
     * Null when the object is built with the no-argument constructor. fillMerchantDetails and most
     * builders dereference it, while sendRequest checks it before reading the currency or
     * deferred-auth support.
     */
    private TerminalSettings config;

    /**
     * Static and filled once when the class loads, so all instances share the same table and the
     * same NamedValue objects. Keys are the client library's imported ErrorCode. Values come from
     * ErrorCode2, ErrorCode3 and this package's own ErrorCode, which is why that one is written
     * with its full package name below.
     */
    private static Hashtable<ErrorCode, NamedValue> errorMap = new Hashtable<ErrorCode, NamedValue>();
    static {
        errorMap.put(ErrorCode.AccessDenied, ErrorCode3.ACCESS_DENIED);
        errorMap.put(ErrorCode.AmountInvalid, ErrorCode2.amountInvalid);
        errorMap.put(ErrorCode.AmountMissing, ErrorCode2.amountMissing);
        errorMap.put(ErrorCode.AmountTooLarge, ErrorCode2.amountTooLarge);
        errorMap.put(ErrorCode.AmountTooSmall, ErrorCode2.amountTooSmall);
        errorMap.put(ErrorCode.ApiKeyInvalid, ErrorCode2.apiKeyInvalid);
        errorMap.put(ErrorCode.ApiKeyMissing, ErrorCode2.apiKeyMissing);
        errorMap.put(ErrorCode.ApplicationIdMissing, ErrorCode2.applicationIdMissing);
        errorMap.put(ErrorCode.CardBanned, ErrorCode2.cardBanned);
        errorMap.put(ErrorCode.CardDetailsNotFound, ErrorCode2.cardDetailsNotFound);
        errorMap.put(ErrorCode.CardDetailsUnavailable, ErrorCode2.cardDetailsUnavailable);
        errorMap.put(ErrorCode.ElnoFenReferenceInvalid, ErrorCode2.elnoFenReferenceInvalid);
        errorMap.put(ErrorCode.ElnoFenReferenceMissing, ErrorCode2.elnoFenReferenceMissing);
        errorMap.put(ErrorCode.CardHashInvalid, ErrorCode2.cardHashInvalid);
        errorMap.put(ErrorCode.CardReferenceInvalid, ErrorCode2.cardReferenceInvalid);
        errorMap.put(ErrorCode.CardSchemeNotSupported, ErrorCode2.cardSchemeNotSupported);
        errorMap.put(ErrorCode.CardUsageExceeded, ErrorCode2.cardUsageExceeded);
        errorMap.put(ErrorCode.DataTypeError, ErrorCode3.DATA_TYPE_ERROR);
        errorMap.put(ErrorCode.DeviceConfiguration, ErrorCode3.DEVICE_CONFIGURATION);
        errorMap.put(ErrorCode.DeviceRegistrationFailed, emv.terminal.ErrorCode.deviceRegistrationFailed);
        errorMap.put(ErrorCode.Empty, ErrorCode2.empty);
        errorMap.put(ErrorCode.ExpiredCard, ErrorCode2.expiredCard);
        errorMap.put(ErrorCode.ExpiryDateInvalid, ErrorCode2.expiryDateInvalid);
        errorMap.put(ErrorCode.ExpiryDateMissing, ErrorCode2.expiryDateMissing);
        errorMap.put(ErrorCode.GatewayGeneralError, ErrorCode3.GATEWAY_GENERAL_ERROR);
        errorMap.put(ErrorCode.GatewayProcessError, ErrorCode3.GATEWAY_PROCESS_ERROR);
        errorMap.put(ErrorCode.GatewayRejectedTransaction, ErrorCode2.gatewayRejectedTransaction);
        errorMap.put(ErrorCode.GeneralError, ErrorCode3.GENERAL_ERROR);
        errorMap.put(ErrorCode.InvalidData, ErrorCode2.invalidData);
        errorMap.put(ErrorCode.InvalidField, ErrorCode3.INVALID_FIELD);
        errorMap.put(ErrorCode.InvalidHTTPMethod, ErrorCode3.INVALID_HTTP_METHOD);
        errorMap.put(ErrorCode.InvalidMessageType, ErrorCode2.invalidMessageType);
        errorMap.put(ErrorCode.InvalidXMLRequest, ErrorCode2.invalidXMLRequest);
        errorMap.put(ErrorCode.IssueNoInvalid, ErrorCode2.issueNoInvalid);
        errorMap.put(ErrorCode.IssueNoMissing, ErrorCode2.issueNoMissing);
        errorMap.put(ErrorCode.MerchantConfigurationError, ErrorCode3.MERCHANT_CONFIGURATION_ERROR);
        errorMap.put(ErrorCode.MessageTypeInvalid, ErrorCode2.messageTypeInvalid);
        errorMap.put(ErrorCode.MessageTypeMissing, ErrorCode2.messageTypeMissing);
        errorMap.put(ErrorCode.MissingField, ErrorCode3.MISSING_FIELD);
        errorMap.put(ErrorCode.NotAllowed, ErrorCode2.notAllowed);
        errorMap.put(ErrorCode.ParseError, ErrorCode3.PARSE_ERROR);
        errorMap.put(ErrorCode.PANFailsLuhnCheck, ErrorCode2.panFailsLuhnCheck);
        errorMap.put(ErrorCode.PANInvalid, ErrorCode2.panInvalid);
        errorMap.put(ErrorCode.PANMissing, ErrorCode2.panMissing);
        errorMap.put(ErrorCode.PANTooLong, ErrorCode2.panTooLong);
        errorMap.put(ErrorCode.PANTooShort, ErrorCode2.panTooShort);
        errorMap.put(ErrorCode.PosGuidInvalid, ErrorCode2.posGuidInvalid);
        errorMap.put(ErrorCode.PosGuidMissing, ErrorCode2.posGuidMissing);
        errorMap.put(ErrorCode.PreValidCard, ErrorCode2.preValidCard);
        // The forced TMS update code is reported as registrationRequired rather than under a
        // matching name.
        errorMap.put(ErrorCode.TmsUpdateForced, ErrorCode2.registrationRequired);
        errorMap.put(ErrorCode.ServerError, ErrorCode3.SERVER_ERROR);
        errorMap.put(ErrorCode.StartDateInvalid, ErrorCode2.startDateInvalid);
        errorMap.put(ErrorCode.StartDateMissing, ErrorCode2.startDateMissing);
        errorMap.put(ErrorCode.TemporarilyUnavailable, ErrorCode2.temporarilyUnavailable);
        errorMap.put(ErrorCode.TerminalIDDisabled, ErrorCode2.terminalIDDisabled);
        errorMap.put(ErrorCode.TerminalIDInvalid, ErrorCode2.terminalIDInvalid);
        errorMap.put(ErrorCode.TerminalIDMissing, ErrorCode2.terminalIDMissing);
        errorMap.put(ErrorCode.TerminalIDUnknown, ErrorCode2.terminalIDUnknown);
        errorMap.put(ErrorCode.TerminalUsageExceeded, ErrorCode2.terminalUsageExceeded);
        errorMap.put(ErrorCode.TransactionAlreadyRefunded, ErrorCode2.transactionAlreadyRefunded);
        errorMap.put(ErrorCode.TransactionAlreadySettled, ErrorCode2.transactionAlreadySettled);
        errorMap.put(ErrorCode.TransactionAlreadyVoided, ErrorCode2.transactionAlreadyVoided);
        errorMap.put(ErrorCode.TransactionKeyIncorrect, ErrorCode2.transactionKeyIncorrect);
        errorMap.put(ErrorCode.TransactionKeyInvalid, ErrorCode2.transactionKeyInvalid);
        errorMap.put(ErrorCode.TransactionKeyMissing, ErrorCode2.transactionKeyMissing);
        errorMap.put(ErrorCode.TransactionNotFound, ErrorCode2.transactionNotFound);
        errorMap.put(ErrorCode.TransactionOriginallyDeclined, ErrorCode2.transactionOriginallyDeclined);
        errorMap.put(ErrorCode.UnexpectedField, ErrorCode3.UNEXPECTED_FIELD);
        errorMap.put(ErrorCode.XMLDecryptionError, ErrorCode2.xmlDecryptionError);
        errorMap.put(ErrorCode.XMLElementMissing, ErrorCode2.xmlElementMissing);
    }


    /**
     * Builds a log line from the first Reference, MessageType and ElnoFenReference elements found
     * at any depth; no other request data is copied. A parse failure is logged and only the prefix
     * is returned, so this never throws.
     */
    static String describeRequest(String xml){
        StringBuilder sb = new StringBuilder();

        sb.append("Request log string -> ");

        try{
            Document document = parseDocument(xml);

            // The separators are part of each piece. For example, Reference "A1", MessageType
            // "Auth" and no ElnoFenReference give "Request log string -> [UserReference = A1],
            // [MessageType = Auth]". With no Reference, the text after the arrow starts with a
            // comma.
            NodeList uref = document.getElementsByTagName("Reference");
            if(uref != null && uref.getLength()>0)
                sb.append(String.format("[UserReference = %s]", uref.item(0).getTextContent()));

            NodeList msgType = document.getElementsByTagName("MessageType");
            if(msgType != null && msgType.getLength()>0)
                sb.append(String.format(", [MessageType = %s]", msgType.item(0).getTextContent()));

            NodeList cexRef = document.getElementsByTagName("ElnoFenReference");
            if(cexRef != null && cexRef.getLength()>0)
                sb.append(String.format(", [CEX Ref = %s]", cexRef.item(0).getTextContent()));
        }
        catch (Exception e){
            ErrorLogger.error(e, "Failed to get loggable data from request XML");
        }

        return sb.toString();
    }

    /**
     * Leaves config null. Only the static helpers and the steps that check config for null work
     * with such an instance.
     */
    RequestBuilder(){}

    RequestBuilder(TerminalSettings settings){
        this.config = settings;
    }

    /**
     * Replaces the text of the first Amount element at any depth or, when there is none, appends a
     * new Amount under the first TransactionDetails. Any failure becomes a ProcessingException
     * carrying invalidXMLRequest, including a request with neither element, where the null parent
     * makes appendChild throw. Returns the re-serialized document.
     */
    static String updateAmount(String xml, String msgAmount) throws ProcessingException {
        String newRequest;

        try{
            Document document = parseDocument(xml);

            Node n = document.getElementsByTagName("TransactionDetails").item(0);
            NodeList nl = document.getElementsByTagName("Amount");
            if(nl!=null && nl.getLength()>0) {
                // setTextContent replaces only the element's children, so attributes on Amount
                // such as tip are kept.
                nl.item(0).setTextContent(msgAmount);
            }
            else {
                Element amountElement = document.createElement("Amount");
                amountElement.appendChild(document.createTextNode(msgAmount));
                n.appendChild(amountElement);
            }

            newRequest = toXmlString(document);
        }catch (Exception e) {
            // The original exception is printed but not chained, so callers see only the error
            // code.
            e.printStackTrace();
            throw new ProcessingException(ErrorCode2.invalidXMLRequest);
        }

        return newRequest;
    }

    /**
     * Case-sensitive substring test on an exception message. "Read timeout" and "HTTP 503" count
     * as connection errors, while "Timeout" or "http" do not. A null or empty message never
     * counts.
     */
    private boolean isConnectionError(String state) {
        if(state == null || state.length() == 0) return false;

        String[] keywords = new String[]{"timeout", "HTTP", "response", "request"};
        for (String keyword : keywords) {
            if(state.contains(keyword)) return true;
        }

        return false;
    }

    /**
     * Sets the tip attribute on the first Amount element, replacing any earlier value, and leaves
     * the amount text alone. Unlike updateAmount, it never creates a missing Amount: such a
     * request is rejected with invalidXMLRequest.
     */
    static String updateTip(String xml, String newTip) throws ProcessingException {
        String newRequest;

        try{
            Document document = parseDocument(xml);

            document.getElementsByTagName("TransactionDetails").item(0);
            NodeList nl = document.getElementsByTagName("Amount");
            if(nl!=null && nl.getLength()>0) {
                Element el = (Element) nl.item(0);

                if(el.hasAttribute("tip"))
                    el.removeAttribute("tip");

                el.setAttribute("tip", newTip);
            }
            else{
                ErrorLogger.warn("Cannot update tip. Amount tag not found");
                // The exception thrown here is caught just below and rethrown with the same code,
                // so the caller sees one ProcessingException either way.
                throw new ProcessingException(ErrorCode2.invalidXMLRequest);
            }

            newRequest = toXmlString(document);
        }catch (Exception e) {
            e.printStackTrace();
            throw new ProcessingException(ErrorCode2.invalidXMLRequest);
        }

        return newRequest;
    }

    /**
     * Every DOM helper in this class parses through here. Where the parser supports the feature,
     * doctype declarations are refused, so such a request fails to parse and the helpers report
     * invalidXMLRequest. Parsers without the feature go on without it. The factory is left
     * non-namespace-aware, so tag lookups match names exactly as written.
     */
    private static Document parseDocument(String xml) throws IOException, ParserConfigurationException, SAXException {
        ByteArrayInputStream is = toXmlStream(xml);

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // not every parser supports this feature
        }
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document document = db.parse(is);

        return document;
    }

    /**
     * Encodes the string in the charset named by its own declaration, so that the parser, which
     * reads that declaration from the bytes, decodes with the same charset. The pattern needs
     * version 1.0 immediately followed by encoding in double quotes. A declaration without
     * encoding, or with single quotes, falls back to the platform default charset.
     */
    private static ByteArrayInputStream toXmlStream(String xmlLine) throws UnsupportedEncodingException {
        ByteArrayInputStream is;
        String regex = "<[?]xml version=\"1.0\" encoding=\"(.*?)\".*[?]>";

        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
        Matcher matcher = pattern.matcher(xmlLine);

        // find() looks for the declaration within the text. The declared encoding is used when a
        // declaration is found; otherwise getBytes() uses the platform default
        // charset. An encoding name Java does not know throws UnsupportedEncodingException.
        if(matcher.find()){
            // The lazy group stops at the first closing quote, so encoding="ISO-8859-1" yields
            // ISO-8859-1.
            String encoding = matcher.group(1);
            is = new ByteArrayInputStream(xmlLine.getBytes(encoding));
        }
        else {
            is = new ByteArrayInputStream(xmlLine.getBytes());
        }

        return is;
    }

    /**
     * Same rules as updateAmount, applied to the first ElnoFenReference element.
     */
    static String setElnoFenReference(String xml, String msgElnoFenReference) throws ProcessingException {
        String newRequest;

        try{
            Document document = parseDocument(xml);
            Node n = document.getElementsByTagName("TransactionDetails").item(0);
            NodeList nl = document.getElementsByTagName("ElnoFenReference");
            if(nl!=null && nl.getLength()>0) {
                nl.item(0).setTextContent(msgElnoFenReference);
            }
            else {
                Element ElnoFenReferenceElement = document.createElement("ElnoFenReference");
                ElnoFenReferenceElement.appendChild(document.createTextNode(msgElnoFenReference));
                // As in updateAmount, a request with neither this element nor TransactionDetails
                // fails here and is reported as invalidXMLRequest.
                n.appendChild(ElnoFenReferenceElement);
            }

            newRequest = toXmlString(document);
        }catch (Exception e) {
            e.printStackTrace();
            throw new ProcessingException(ErrorCode2.invalidXMLRequest);
        }

        return newRequest;
    }

    /**
     * Maps the terminal's ValueKind one to one onto the client's AmountType, falling back to
     * Actual for any other constant. buildTransaction stores the result with setCardType.
     * valueKind must not be null, because a switch on a null enum throws NullPointerException.
     */
    private elnofen.client.AmountType toAmountType(ValueKind valueKind) {
        switch (valueKind){
            case Actual:
                return AmountType.Actual;
            case Estimate:
                return AmountType.Estimate;
            case Unknown:
                return elnofen.client.AmountType.Unknown;
            default:
                return AmountType.Actual;
        }
    }

    /**
     * Adds the mpos fields once only. If any extended property is already named mpos, in any
     * letter case, nothing is added, so repeated calls on the same request do not duplicate them.
     * Otherwise mpos is "true" or "false" from the settings, and a mobile terminal also gets
     * mpos-cardreader-type "separate". A null request or null settings returns the request
     * unchanged.
     */
    private static ElnoFenRequest addMposFlags(ElnoFenRequest request, TerminalSettings settings){
        if(request == null || settings == null) return request;

        boolean found = false;
        for (CustomField custField : request.getExtendedProperties()) {
            if (custField != null && custField.getName().equalsIgnoreCase("mpos")) {
                found = true;
                break;
            }
        }

        if(!found) {
            request.addExtendedProperty(new CustomField("mpos", settings.isMobilePos() ? "true" : "false"));

            if(settings.isMobilePos())
                request.addExtendedProperty(new CustomField("mpos-cardreader-type", "separate"));
        }

        return request;
    }

    /**
     * Custom fields replace the extended properties only when the list is non-empty; a null or
     * empty list keeps whatever the request already had. The mpos flags are added after the
     * replacement, so a replacement list cannot wipe them out.
     */
    private static ElnoFenRequest applyAttributes(ElnoFenRequest request, TerminalSettings settings, List<CustomField> customFields) {

        if (customFields != null && customFields.size() > 0)
            request.setExtendedProperties(customFields);

        return addMposFlags(request, settings);
    }

    /**
     * Looks up the terminal entry for the server's error code and writes the server's message into
     * it. The entries are shared statics, so every lookup of the same code returns the same
     * object, carrying the message written last.
     */
    static NamedValue mapError(ErrorInfo error) {
        NamedValue mapped = errorMap.get(error.getCode());
        mapped.setValue(error.getMessage());
        return mapped;
    }

    /**
     * Sends a finished request string to the named server and turns every outcome into a
     * TransactionResponse. Empty input, client exceptions, a missing response, server errors and
     * each result code map to a receipt entry, a status, or both. The timeout arrives in seconds.
     */
    private TransactionResponse sendRequest(String xml, String name, int timeout) {
        TransactionResponse response = new TransactionResponse();

        // A null or empty string never reaches the client; it is declined with invalidXMLRequest.
        if (xml == null || xml.equals("")) {
            ErrorLogger.warn("Request XML empty");
            response.addReceipt(ErrorCode2.invalidXMLRequest);
            response.setStatus(AuthResult.Declined);
            return response;
        }

        ElnoFenXmlClient c = new ElnoFenXmlClient();

        // Thirty seconds is a floor. A caller passing 10 is raised to 30 and the client gets 30000
        // ms, while 60 passes through as 60000 ms. The adjusted value is also the one a queued
        // recovery void records.
        int maxTimeout = 30;
        if (timeout < maxTimeout) {
            ErrorLogger.warn("Invalid timeout: %d seconds. Default to " + maxTimeout + ".", timeout);
            timeout = maxTimeout;
        }

        try {
            // Only the three identifying fields picked out by describeRequest are logged, not the
            // request body.
            ErrorLogger.info(describeRequest(xml));

            c.addServerAt(name, timeout * 1000);
            c.sendXml(xml);
        }
        catch (ClientException e){
            ErrorLogger.error(e, "[Operation Reference = %s], [Recovery Action = %s] ", e.detail, String.valueOf(e.source));

            response.addReceipt(ErrorCode2.serverCommunicationError);

            response.setStatus(resolveFailure(e, e.source));

            // The recovery copy is queued as a Pending RecoveryVoid with the same server URL and
            // the adjusted timeout, which resendTransaction later uses unchanged. A failed queue
            // write is only logged, and the response is returned as usual.
            if (e.source == RetryDecision.Void) {
                // The recovery copy keeps the original body but carries the operation reference as
                // its ElnoFenReference and Void as its message type.
                RecoveryRequest recovery = createRecoveryRequest(e.detail, xml);
                OfflineStore store = OfflineStore.getInstance();

                OfflineRequest voidReq = new OfflineRequest();
                voidReq.setDateTime(DateUtils.formatDateTime(new Date()));
                voidReq.setRequestXml(recovery.xml);
                voidReq.setStatus(RequestState.Pending);
                voidReq.setType(RequestType.RecoveryVoid);
                voidReq.setServerUrl(name);
                voidReq.setServerTimeout(timeout);
                voidReq.setUserReference(recovery.userReference);

                ErrorLogger.info("RecoveryVoid [Operation Reference = %s], [Original User Reference = %s] ", e.detail, recovery.userReference);

                try {
                    store.insertOfflineQueue(voidReq);
                } catch (ConfigException ce) {
                    ErrorLogger.error(ce, "Unable to write RecoveryVoid request");
                }

                // When deferred authorisations are not supported, the response is also marked
                // Declined. With a null config this step is skipped.
                if(config != null && !config.isDeferredAuthsSupported()) {
                    response.setStatus(AuthResult.Declined);
                }
            }

            return response;
        }
        catch (ServiceException e){
            ErrorLogger.error(e, "No recovery action [Operation Reference = %s]", e.detail);

            response.addReceipt(ErrorCode2.invalidXMLRequest);

            response.setStatus(resolveFailure(e, RetryDecision.None));

            return response;
        }
        catch (RequestException e){
            ErrorLogger.error(e, "No recovery action [Operation Reference = %s]", e.detail);

            response.addReceipt(ErrorCode2.serverRequestError);

            response.setStatus(resolveFailure(e, RetryDecision.None));

            return response;
        }

        // The response is read from the same client instance that sent the request. A null
        // response adds noResponseFromServer and returns without setting a status.
        elnofen.client.CardResponse cexResponse = c.getResponse();

        if (cexResponse == null) {
            ErrorLogger.warn("No response from server");
            response.addReceipt(ErrorCode2.noResponseFromServer);
            return response;
        }else{
            ErrorLogger.info("CEX Response ->[User Reference = %s] [CEX Reference = %s] [Result = %s]",
                    cexResponse.getUserReference(), cexResponse.getElnoFenReference(), String.valueOf(cexResponse.getResult()));
        }

        // Any server error entry outweighs the result code. Each entry is mapped through mapError
        // into a receipt, and the response is Declined without loading the response body.
        List<ErrorInfo> cexErrors = cexResponse.getErrors();
        if (cexErrors.size() > 0) {
            ErrorLogger.info("CEX Response ->[Errors = %s]", cexResponse.getErrors().toString());

            for (ErrorInfo cexEntry : cexErrors) {
                NamedValue item = mapError(cexEntry);

                response.addReceipt(item);
            }
            response.setStatus(AuthResult.Declined);
            return response;
        }

        // The currency on the response comes from the server's tag when present, otherwise from
        // config. With neither, load receives null.
        Currency2 tag = null;
        if(cexResponse.getTag() != null){
            tag = new Currency2(cexResponse.getTag().getLabel(), cexResponse.getTag().getValue(), cexResponse.getTag().getId(), cexResponse.getTag().getIndex());
        }
        else if(config != null)
            tag = config.getCurrency();
        response.load(cexResponse, tag);

        AuthResult result;
        // Approved, VoiceReferralRequired and PartialApproval map directly. A Declined result
        // whose deviceStatus ErrorType treats as a connection error becomes Empty with
        // ProcessingFailed. Any other result code ends up Declined.
        if (cexResponse.getResult() == ResponseCode.Approved) {
            result = AuthResult.Approved;
        } else if (cexResponse.getResult() == ResponseCode.VoiceReferralRequired) {
            result = AuthResult.VoiceReferralRequired;
        } else if (cexResponse.getResult() == ResponseCode.PartialApproval) {
            result = AuthResult.PartialApproval;
        } else if (cexResponse.getResult() == ResponseCode.Declined && ErrorType.isConnectionError(response.deviceStatus)) {
            response.setStatus(AuthResult.Empty);
            response.setStatus(FailureReason.ProcessingFailed);
            return response;
        } else
            result = AuthResult.Declined;

        response.setStatus(result);

        return response;
    }

    /**
     * Worked cases: source Void gives CommunicationFailed whatever the message. Source None with
     * message "Read timeout" gives CommunicationFailed. Source None with message "bad data" gives
     * ConnectionFailed. Any other source with a non-matching message gives None.
     */
    private FailureReason resolveFailure(Exception e, RetryDecision retryActionCode) {
        if(retryActionCode == RetryDecision.Void || (isConnectionError(e.getMessage()))){
            return FailureReason.CommunicationFailed;
        }
        else {
            if (retryActionCode == RetryDecision.None) {
                return FailureReason.ConnectionFailed;
            }else {
                return FailureReason.None;
            }
        }
    }

    /**
     * Overload without a transaction key, so the key fillMerchantDetails copies from config stays
     * on the request.
     */
    private String buildRequestXml(ElnoFenRequest request, List<EncodedField> encodedFields, List<CustomField> customFields, String message) throws ServiceException {
        return buildRequestXml(request, encodedFields, customFields, message, null);
    }

    /**
     * Fills the merchant fields from config first, then lets a non-empty transactionKey override
     * the config key. It then adds ICC tags when given, applies custom fields and mpos flags, and
     * sets encrypted data from a non-empty message; the client renders the result as plain XML.
     * Because fillMerchantDetails runs again here, callers whose request came from
     * buildTransaction must pass their key again, or it reverts to the config value.
     */
    private String buildRequestXml(ElnoFenRequest request, List<EncodedField> encodedFields, List<CustomField> customFields, String message, String transactionKey) throws ServiceException {
        String requestStr;
        fillMerchantDetails(request);

        if (transactionKey != null && transactionKey.length() > 0)
            request.setTransactionKey(transactionKey);

        if (encodedFields != null && encodedFields.size() > 0)
            request.setIccTags(encodedFields);

        request = applyAttributes(request, config, customFields);

        if (message != null && message.length() > 0)
            request.setEncryptedData(message);

        ElnoFenXmlClient client = new ElnoFenXmlClient();
        client.setRequest(request);

        requestStr = client.getRequestXml();

        return requestStr;
    }

    /**
     * Sets the first MessageType's text to the enum name and drops its autoconfirm attribute.
     * Without a MessageType element it appends a new one under the first TransactionDetails.
     * Failures become invalidXMLRequest, as in updateAmount.
     */
    static String setMessageType(String xml, MessageType newType) throws ProcessingException {
        String newRequest;

        try{
            Document document = parseDocument(xml);

            Node n = document.getElementsByTagName("TransactionDetails").item(0);
            NodeList nl = document.getElementsByTagName("MessageType");
            if(nl!=null && nl.getLength()>0) {
                Node messageTypeTag = nl.item(0);
                messageTypeTag.setTextContent(newType.toString());

                // removeNamedItem throws DOMException when the attribute is absent, the usual case
                // for a request without autoconfirm. The catch lets the update go on with only a
                // warning.
                try {
                    NamedNodeMap attributes = messageTypeTag.getAttributes();
                    attributes.removeNamedItem("autoconfirm");
                } catch (DOMException e) {
                    ErrorLogger.warn("Failed to remove autoconfirm flag");
                    e.printStackTrace();
                }
            }
            else {
                Element messageTypeElement = document.createElement("MessageType");
                messageTypeElement.appendChild(document.createTextNode(newType.toString()));
                n.appendChild(messageTypeElement);
            }

            newRequest = toXmlString(document);
        }catch (Exception e) {
            e.printStackTrace();
            throw new ProcessingException(ErrorCode2.invalidXMLRequest);
        }

        return newRequest;
    }

    /**
     * Serializes the whole DOM with a default identity Transformer into a string; no indentation
     * or other output property is set.
     */
    private static String toXmlString(Document document) throws TransformerException {
        String newRequest;
        Transformer transformer = TransformerFactory.newInstance().newTransformer();

        StringWriter stringWriter = new StringWriter();
        StreamResult streamResult = new StreamResult(stringWriter);
        transformer.transform(new DOMSource(document), streamResult);
        newRequest = stringWriter.getBuffer().toString();
        return newRequest;
    }

    /**
     * Requires config to be non-null. API key, POS GUID and application ID are set together, and
     * only when the API key is non-empty. The serial number is set only when the TMS has given one
     * (a registration runs before the first TMS update).
     */
    private void fillMerchantDetails(ElnoFenRequest request) {
        request.setSoftwareName(TerminalSettings.getProductName());
        request.setSoftwareVersion(TerminalSettings.getVersion());
        request.setTerminalId(config.getGatewayTerminalId());
        // The config key is written on every call, overwriting any key set earlier on the same
        // request, so callers needing another key set it after this call.
        request.setTransactionKey(config.getTransactionKey());

        if(config.getApiKey() != null && config.getApiKey().length()>0) {
            request.setApiKey(config.getApiKey());
            request.setPosGuid(config.getPosGuid());
            request.setApplicationId(config.getApplicationIdentifier());
        }

        if(config.getTerminalSerialNumber() != null && config.getTerminalSerialNumber().length()>0)
            request.setMachineReference(config.getTerminalSerialNumber());

        // Copied as is, even when config holds no POI information.
        request.setPointOfInteraction(config.getPoiInformation());
    }

    /**
     * Everything else in the original, including amount and any autoconfirm attribute, is kept.
     * Only ElnoFenReference and MessageType are rewritten. The user reference is read from the
     * first Reference element.
     */
    RecoveryRequest createRecoveryRequest(String operationLogRef, String originalRequest){
        RecoveryRequest recoveryRequest = new RecoveryRequest();

        String xml;
        try{
            Document document = parseDocument(originalRequest);

            // The parent is needed only when ElnoFenReference or MessageType is missing and has to
            // be appended.
            Node n = document.getElementsByTagName("TransactionDetails").item(0);
            NodeList nl = document.getElementsByTagName("ElnoFenReference");
            if(nl!=null && nl.getLength()>0) {
                nl.item(0).setTextContent(operationLogRef);
            }
            else {
                Element ElnoFenReferenceElement = document.createElement("ElnoFenReference");
                ElnoFenReferenceElement.appendChild(document.createTextNode(operationLogRef));
                n.appendChild(ElnoFenReferenceElement);
            }

            NodeList refNodes = document.getElementsByTagName("Reference");
            if(refNodes != null && refNodes.getLength()>0){
                Node refTag = refNodes.item(0);
                recoveryRequest.userReference = refTag.getTextContent();
            }

            NodeList nl2 = document.getElementsByTagName("MessageType");
            if(nl2!=null && nl2.getLength()>0) {
                nl2.item(0).setTextContent("Void");
            }
            else {
                Element messageTypeElement = document.createElement("MessageType");
                messageTypeElement.appendChild(document.createTextNode("Void"));
                n.appendChild(messageTypeElement);
            }

            xml = toXmlString(document);
        }catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.warn("FALSE to generate recovery request");
            xml = null;
        }

        recoveryRequest.xml = xml;

        return recoveryRequest;
    }

    /**
     * Builds the card request from the params and returns it encrypted to the configured
     * certificate, as Base64 of its UTF-8 bytes with no line wrapping. A rejected card, a missing
     * certificate and an empty serialization each throw ServiceException with a short message.
     */
    String buildEncodedRequest(TransactionParams request) throws CertificateException, IOException, ServiceException {
        ElnoFenRequest cexRequest = buildTransactionFromRequest(request);

        if (cexRequest == null)
            throw new ServiceException("Card not accepted");

        if(request.isManualEntry()){
            cexRequest.setAutoConfirm(true);
        }

        // Deferred auth is on only when an API key is set, entry is manual and the session is not
        // a refund. A manual sale with an API key gets true; a manual refund gets false. This
        // overwrites the flag buildTransactionFromRequest may have set.
        cexRequest.setDeferredAuth(config.getApiKey() != null && !config.getApiKey().isEmpty()
                && request.isManualEntry()
                && request.getMerchantSession() != TransactionType2.REFUND ? true : false);

        if (config.getXmlEncryptionCertificate() == null)
            throw new ServiceException("No certificate found");

        String xml = serializeSigned(cexRequest, config.getXmlEncryptionCertificate());

        // serializeSigned returns an empty string when the client throws, and that case ends here.
        if (xml == null || xml.length() == 0)
            throw new ServiceException("Failed to generate request xml");

        return Base64.encodeToString(xml.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    /**
     * Assembles an ElnoFenRequest from raw fields: merchant details, message type, amount in minor
     * units, tip, auth code, contactless ICC type, config currency, user reference, ICC tags,
     * transaction key, custom fields with mpos flags and encrypted track data. It returns null for
     * card data rejected by the check below; buildRequest and sendPayment report that as an ATM
     * cash-only card.
     */
    ElnoFenRequest buildTransaction(MessageType type, String amount, ValueKind amountType, String tip,
            String message, String encryptedTrackData, String encryptedCardData, String authCode, TerminalConfigParser2.ReaderMode entryMode,
            List<EncodedField> encodedNameValuePairs, List<CustomField> customFields, boolean autoConfirm, String transactionKey){
        ElnoFenRequest request = new ElnoFenRequest();
        fillMerchantDetails(request);

        // A '3' or '4' seven characters after '=' in the card data ends the build with no request
        if(encryptedCardData != null && encryptedCardData.length() > 0){
            // Example: in "AB=1234563X" the '=' is at index 2, so index 9 is checked, and its '3'
            // ends the build. Data without '=', or too short to reach that index, passes.
            int pos = encryptedCardData.indexOf("=");
            if(pos > -1){
                pos += 7;
                if(pos < encryptedCardData.length()){
                    char cardTechLetter = encryptedCardData.charAt(pos);
                    if(cardTechLetter == '3' || cardTechLetter == '4'){
                        GatewayResponse result = new TransactionResponse();
                        result.setStatus(AuthResult.Declined);
                        result.addReceipt(ErrorCode2.atmCashOnlyCard);
                        return null;
                    }
                }
            }
        }

        request.setRequestType(type);

        // Per-type autoConfirm defaults: Auth false, and PreAuth untouched. Offline and
        // DeferredAuth stamp the current time as the offline date-time, then set false when
        // ConfigStore is flagged, or fall into Refund's true. Other types skip the switch. The
        // autoConfirm argument is set a few steps later and replaces this choice, so the switch's
        // lasting effect is the offline date-time.
        switch (type){
            case Auth:
                request.setAutoConfirm(false);

                break;

            case PreAuth:
                break;

            case Offline:
            case DeferredAuth:

                request.setOfflineDateTimeFormat("yyyyMMddHHmmss");
                // Locale.US keeps the digits ASCII whatever the device locale; the pattern matches
                // the declared format.
                request.setOfflineDateTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));

                if(ConfigStore.INSTANCE.isFlagged()) {
                    request.setAutoConfirm(false);
                    break;
                }
                // falls through when no confirmation is required

            case Refund:
                request.setAutoConfirm(true);
                break;
        }

        request.setAmount(amount);

        request.setCardType(toAmountType(amountType));

        // Amounts are in minor units, so "1050" means 10.50 in a two-decimal currency.
        request.setAmountUnit(VersionLevel.Minor);

        request.setAutoConfirm(autoConfirm);

        if(tip!=null)
            request.setTip(tip);

        if(authCode != null && authCode.length()>0)
            request.setAuthCode(authCode);

        // Only the contactless modes set the contactless flag and ICC type: ContactlessEMV gives
        // "EMV" and ContactlessMag gives "MSD". Other modes leave both unset.
        if(entryMode == TerminalConfigParser2.ReaderMode.ContactlessEMV || entryMode == TerminalConfigParser2.ReaderMode.ContactlessMag) {
            request.setContactless(true);
            if(entryMode == TerminalConfigParser2.ReaderMode.ContactlessEMV) {
                request.setIccType("EMV");
            }else if(entryMode == TerminalConfigParser2.ReaderMode.ContactlessMag) {
                request.setIccType("MSD");
            }
        }

        if(config.getCurrency() != null)
            request.setCurrencyCode(config.getCurrency().getCharCode());

        if (message != null && message.length() > 0)
            request.setUserReference(message);

        if (encodedNameValuePairs != null && encodedNameValuePairs.size() > 0)
            request.setIccTags(encodedNameValuePairs);

        // Overrides the config key fillMerchantDetails wrote at the start.
        if(transactionKey!=null && transactionKey.length()>0) {
            request.setTransactionKey(transactionKey);
        }

        request = applyAttributes(request, config, customFields);

        if (encryptedTrackData != null && encryptedTrackData.length() > 0)
            request.setEncryptedData(encryptedTrackData);

        return request;
    }

    /**
     * Builds from the params, serializes without a certificate and sends to the configured server
     * with the configured timeout. A rejected card yields a Declined response with
     * atmCashOnlyCard, and nothing is sent.
     */
    TransactionResponse sendPayment(TransactionParams request) {
        ElnoFenRequest cexRequest = buildTransactionFromRequest(request);
        if (cexRequest == null) {
            TransactionResponse response = new TransactionResponse();
            response.setStatus(AuthResult.Declined);
            response.addReceipt(ErrorCode2.atmCashOnlyCard);
            return response;
        }
        String xml = serialize(cexRequest);

        return sendRequest(xml, config.getServerUrl(), config.getServerTimeout());
    }

    TransactionResponse sendXml(String xml) {
        return sendRequest(xml, config.getServerUrl(), config.getServerTimeout());
    }

    /**
     * Replays a stored request with the URL and timeout saved with it rather than the current
     * settings, so a queued recovery void goes back to the server the original went to.
     */
    GatewayResponse resendTransaction(OfflineRequest offlineRequest) {
        return sendRequest(offlineRequest.getRequestXml(), offlineRequest.getServerUrl(), offlineRequest.getServerTimeout());
    }

    String serialize(ElnoFenRequest cexRequest) {
        return serializeSigned(cexRequest, null);
    }

    /**
     * The client encrypts when loadCertificate succeeds and otherwise renders plain XML. A
     * ServiceException from either call leaves the result as an empty string instead of
     * propagating.
     */
    String serializeSigned(ElnoFenRequest cexRequest, X509Certificate certificate) {
        String cexRequestXML = "";

        ElnoFenXmlClient client = new ElnoFenXmlClient();
        client.setRequest(cexRequest);
        client.setCertificate(certificate);

        try {
            if(client.loadCertificate())
                cexRequestXML = client.getEncryptedRequestXml();
            else
                cexRequestXML = client.getRequestXml();
        } catch (ServiceException ignored) {
        }

        return cexRequestXML;
    }

    /**
     * Builds a request dated for scheduledDate. The currency code comes from tag's id instead of
     * config, autoConfirm takes the preauth flag, level 2 data is attached, and the offline
     * date-time is the date as yyyyMMddHHmmss in the default locale. msgUri becomes the user
     * reference and message the encrypted track data.
     */
    public String buildDatedRequest(MessageType type, String amount, ValueKind amountType,
                                    String tip, String msgUri, String message, String authCode, TerminalConfigParser2.ReaderMode entryMode,
                                    List<EncodedField> encodedNameValuePairs, List<CustomField> customFields, boolean autoConfirm,
                                    boolean preauth, NameValuePair referredFields, Tag tag, Date scheduledDate, String transactionKey) throws ServiceException {
        ElnoFenRequest cexRequest = buildTransaction(type, amount, amountType, tip, msgUri, message, null, authCode, entryMode, encodedNameValuePairs, customFields, autoConfirm, transactionKey);
        cexRequest.setCurrencyCode(tag.getId());
        cexRequest.setAutoConfirm(preauth);
        cexRequest.setLevel2Data(referredFields);

        String dateFormat = "yyyyMMddHHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        cexRequest.setOfflineDateTimeFormat(dateFormat);
        cexRequest.setOfflineDateTime(sdf.format(scheduledDate));

        return buildRequestXml(cexRequest, null, null, null, transactionKey);
    }

    /**
     * msgUri becomes the user reference, and message is used as encrypted track data both here and
     * in buildRequestXml. The preauth argument becomes the final autoConfirm. A null from
     * buildTransaction is reported as a ProcessingException carrying atmCashOnlyCard.
     */
    String buildRequest(MessageType type, String amount, ValueKind amountType,
                        String tip, String msgUri, String message, String encryptedCardData, String authCode,
                        boolean preauth, List<EncodedField> encodedNameValuePairs, List<CustomField> customFields, TerminalConfigParser2.ReaderMode entryMode, String transactionKey) throws ServiceException, ProcessingException {
        ElnoFenRequest cexRequest = buildTransaction(type, amount, amountType, tip, msgUri, message, encryptedCardData, authCode, entryMode, encodedNameValuePairs, customFields, preauth, transactionKey);

        if (cexRequest == null)
            throw new ProcessingException(ErrorCode2.atmCashOnlyCard);

        return buildRequestXml(cexRequest, encodedNameValuePairs, customFields, message, transactionKey);
    }

    /**
     * Builds a card-free record: Refund for REFUND sessions and Auth otherwise, with subtype Cash
     * or Cheque; other payment types leave the subtype unset. The amount is in minor units,
     * message becomes the user reference, and config must hold a currency.
     */
    String buildOfflineRequest(String transactionKey, String message, PaymentType paymentMethod, TransactionType2 transactionKind) throws ServiceException {
        ElnoFenRequest xml = new ElnoFenRequest();
        fillMerchantDetails(xml);

        xml.setRequestType((transactionKind == TransactionType2.REFUND ? MessageType.Refund : MessageType.Auth));
        if(paymentMethod == PaymentType.Cash) {
            xml.setSubType("Cash");
        } else if(paymentMethod == PaymentType.Cheque) {
            xml.setSubType("Cheque");
        }

        xml.setAutoConfirm(false);
        xml.setAutoConfirm(true);
        xml.setAmount(transactionKey);
        xml.setAmountUnit(VersionLevel.Minor);
        xml.setCurrencyCode(config.getCurrency().getCharCode());
        xml.setUserReference(message);

        return buildRequestXml(xml, null, null, null);
    }

    /**
     * Refers to the earlier transaction by its ElnoFen reference, carries the operator-entered
     * result and auth code, and is rendered through serialize without a certificate. An empty
     * string comes back when the client throws.
     */
    String buildVoiceReferral(String userReference, String elnoFenReference, String authCode,
            AuthorizationResult result, List<CustomField> customFields, boolean autoConfirm) {
        ElnoFenRequest xml = new ElnoFenRequest();

        fillMerchantDetails(xml);

        xml.setRequestType(MessageType.VoiceReferralNotification);
        xml.setVoiceReferralResult(result);
        xml.setAuthCode(authCode);

        xml.setElnoFenReference(elnoFenReference);

        xml.setUserReference(userReference);

        xml.setAutoConfirm(autoConfirm);

        return serialize(applyAttributes(xml, config, customFields));
    }

    /**
     * A partial confirm is sent only when ask is set and config supports partial approvals.
     * Otherwise it is Conf, where sales disallow further confirmations and refunds leave that
     * setting alone. transactionKey is the ElnoFen reference of the transaction being confirmed.
     * Amount and tip are set even when null.
     */
    String buildConfirmation(String transactionKey, String authCode, String amount, String tip,
            List<EncodedField> referredFields, List<CustomField> customFields, String message, boolean ask, TransactionType2 refund) throws ServiceException {
        ElnoFenRequest xml = new ElnoFenRequest();

        if(ask && config.isPartialApprovalsSupported()) {
            xml.setRequestType(MessageType.PartialConfirm);
        }
        else {
            xml.setRequestType(MessageType.Conf);
            if(refund != TransactionType2.REFUND)
                xml.setAllowMultipleConfirm(false);
        }

        xml.setElnoFenReference(transactionKey);

        if (authCode != null && authCode.length() != 0)
            xml.setAuthCode(authCode);

        xml.setAmount(amount);

        xml.setTip(tip);

        return buildRequestXml(xml, referredFields, customFields, message);
    }

    /**
     * The void reason is always TransactionFailure. transactionKey is the ElnoFen reference being
     * voided, and the auth code is added only when non-empty.
     */
    String buildVoid(String transactionKey, String authCode, List<EncodedField> referredFields,
            List<CustomField> customFields, String message) throws ServiceException  {
        ElnoFenRequest xml = new ElnoFenRequest();

        xml.setRequestType(MessageType.Void);
        xml.setVoidReason(ResultCode.TransactionFailure);

        xml.setElnoFenReference(transactionKey);

        if (authCode != null && authCode.length() != 0)
            xml.setAuthCode(authCode);

        return buildRequestXml(xml, referredFields, customFields, message);
    }

    /**
     * Picks Auth for SALE, PreAuth for ACCOUNT_VERIFICATION and Refund for any other session. It
     * builds through buildTransaction, then adds each optional field only when present. A null
     * from buildTransaction is passed straight back. Deferred auth is set only for manual entry
     * outside refunds.
     */
    ElnoFenRequest buildTransactionFromRequest(TransactionParams request){
        MessageType type = request.getMerchantSession() == TransactionType2.SALE ? MessageType.Auth :
                (request.getMerchantSession() == TransactionType2.ACCOUNT_VERIFICATION? MessageType.PreAuth : MessageType.Refund);
        ElnoFenRequest cexRequest = buildTransaction(
                type,
                request.getTerminalName(),
                request.getDevice(),
                request.getMerchantNameValue(),
                request.getReference(),
                request.getDescription(),
                request.getCurrencyCode(),
                request.getTillNumber(),
                request.getEntryMode(),
                request.getEncodedFields(),
                request.getCustomFields(),
                request.getReversal(),
                request.getNotes());

        if(cexRequest == null)
            return null;

        if(request.getExtraFields() != null)
            cexRequest.setMerchantDefinedFields(EmvUtils.mapMerchantDefinedFields(request.getExtraFields()));

        if(request.getOperatorId() != null && request.getOperatorId().length() > 0)
            cexRequest.setCardReference(request.getOperatorId());

        if(request.getNotes() != null)
            cexRequest.setTransactionKey(request.getNotes());

        if(request.getCardHash() != null)
            cexRequest.setCardHash(request.getCardHash());

        if(request.getNameValuePair() != null)
            cexRequest.setLevel2Data(request.getNameValuePair());

        if(request.getTerminalProperties() != null)
            cexRequest.setTerminalProperties(request.getTerminalProperties());

        if(request.getBillingDetails() != null)
            cexRequest.setBillingDetails(request.getBillingDetails());

        if(request.isManualEntry() && request.getMerchantSession() != TransactionType2.REFUND)
            cexRequest.setDeferredAuth(request.isManualEntry());

        return cexRequest;
    }

    /**
     * Sends a Query with subtype Gw-Register to the configured registration URL. Without one, it
     * falls back to a built-in address chosen by live mode, then dev redirect, then test. Approved
     * gives Approved. Otherwise the server errors are mapped, or serverCommunicationError is added
     * when there are none, and the status is Declined.
     */
    GatewayResponse registerDevice() {
        GatewayResponse requestStatus = new GatewayResponse();

        String server = config.getRegistrationUrl();

        if(server == null){
            if(config.isLiveMode())
                server = "https://live.gateway.example/gw.cex";
            else if(config.isRedirectToDev())
                server = "https://dev.gateway.example:44302/gw.cex?be=uk1-off-dexm-02";
            else
                server = "https://test.gateway.example/gw.cex";
        }

        ElnoFenXmlClient c = new ElnoFenXmlClient();

        ServerConfig hc;
        try {
            // The ServerConfig constructor can throw ClientException for the address, which is
            // reported as a communication error without a status.
            hc = new ServerConfig(server, 45000);
        }
        catch (ClientException e){
            requestStatus.addReceipt(ErrorCode2.serverCommunicationError);
            return requestStatus;
        }

        c.addServer(hc);

        ElnoFenRequest payload = new ElnoFenRequest();
        payload.setRequestType(MessageType.Query);
        payload.setSubType("Gw-Register");
        fillMerchantDetails(payload);

        c.setRequest(payload);

        try {
            c.sendRequest(payload);
        }
        catch (ClientException e){
            requestStatus.addReceipt(ErrorCode2.serverCommunicationError);
            return requestStatus;
        }
        catch (ServiceException e){
            requestStatus.addReceipt(ErrorCode2.invalidXMLRequest);
            return requestStatus;
        }
        catch (RequestException e){
            requestStatus.addReceipt(ErrorCode2.serverRequestError);
            return requestStatus;
        }

        elnofen.client.CardResponse cexResponse = c.getResponse();

        if (cexResponse == null) {
            requestStatus.addReceipt(ErrorCode2.noResponseFromServer);
            return requestStatus;
        }

        // Unlike sendRequest, load is given no currency here.
        requestStatus.load(cexResponse, null);
        AuthResult result;
        if(cexResponse.getResult() == ResponseCode.Approved){
            result = AuthResult.Approved;
        }
        else {
            List<ErrorInfo> cexErrors = cexResponse.getErrors();

            if (cexErrors.size() > 0) {

                for (ErrorInfo cexEntry : cexErrors) {
                    NamedValue item = mapError(cexEntry);
                    requestStatus.addReceipt(item);
                }
            } else {
                requestStatus.addReceipt(ErrorCode2.serverCommunicationError);
            }

            result = AuthResult.Declined;
        }

        requestStatus.setStatus(result);

        return requestStatus;
    }

    /**
     * Sends a stored request to its saved URL, converting the stored seconds to milliseconds
     * without the 30-second floor sendRequest applies. Only the result code counts: Approved or
     * Declined, while server error entries are not read. A null response gives Empty; client
     * exceptions add one receipt and set no status.
     */
    GatewayResponse queryTransaction(OfflineRequest request) {
        GatewayResponse requestStatus = new TransactionResponse();

        ElnoFenXmlClient c = new ElnoFenXmlClient();
        try {
            c.addServerAt(request.getServerUrl(), request.getServerTimeout() * 1000);
            c.sendXml(request.getRequestXml());
        }
        catch (ClientException e){
            requestStatus.addReceipt(ErrorCode2.serverCommunicationError);
            return requestStatus;
        }
        catch (ServiceException e){
            requestStatus.addReceipt(ErrorCode2.invalidXMLRequest);
            return requestStatus;
        }
        catch (RequestException e){
            requestStatus.addReceipt(ErrorCode2.serverRequestError);
            return requestStatus;
        }

        elnofen.client.CardResponse cexResponse = c.getResponse();

        if (cexResponse == null) {

            requestStatus.addReceipt(ErrorCode2.noResponseFromServer);
            requestStatus.setStatus(AuthResult.Empty);
            return requestStatus;
        }
        requestStatus.setStatus(cexResponse.getResult() == ResponseCode.Approved ? AuthResult.Approved : AuthResult.Declined);
        return requestStatus;
    }

    /**
     * The ElnoFen reference comes from the transaction's merchant reference and the auth code from
     * the transaction. No user reference is sent, and autoConfirm is the inverse of the
     * ConfigStore flag.
     */
    String buildReferralRequest(TransactionResponse transaction, AuthorizationResult manualAuth, List<CustomField> customFields){
        String userReference = null;
        String elnoFenReference = transaction.getMerchantReference();
        String authCode = transaction.getAuthCode();

        return buildVoiceReferral(userReference, elnoFenReference, authCode, manualAuth, customFields, !ConfigStore.INSTANCE.isFlagged());
    }

    /**
     * Result of createRecoveryRequest: xml is null when the rewrite failed, and userReference is
     * null when the request has no Reference element.
     */
    class RecoveryRequest {
        String xml;
        String userReference;
    }
}
