package elnofen.client;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The gateway's reply to a request. Its elements carry the names the request uses where both
 * have them (Reference, ElnoFenReference, AuthCode, PAN, ExpiryDate, ICCTag tagid/type,
 * ExtendedProperty id, Name/Title/FirstName/Initials/LastName, dates with a format attribute):
 * <pre>
 * &lt;Response type="ElnoFenXML"&gt;
 *   &lt;TransactionDetails&gt;&lt;Reference/&gt;&lt;ElnoFenReference/&gt;&lt;GatewayReference/&gt;&lt;GwTransactionId/&gt;
 *     &lt;LocalDateTime format=".."/&gt;&lt;Utc/&gt;&lt;AmountOnlineApproved/&gt;&lt;/TransactionDetails&gt;
 *   &lt;Result&gt;&lt;LocalResult&gt;0&lt;/LocalResult&gt;&lt;AuthCode/&gt;&lt;AuthorisationEntity/&gt;&lt;AcquirerResponseCode/&gt;
 *     &lt;ProviderErrorCode/&gt;&lt;ReferralTelephoneNumber/&gt;&lt;OnlinePinRequired/&gt;&lt;FallforwardToContact/&gt;
 *     &lt;Errors&gt;&lt;Error code="1001"&gt;message&lt;/Error&gt;&lt;/Errors&gt;&lt;/Result&gt;
 *   &lt;CardDetails&gt;&lt;PAN/&gt;&lt;PAR/&gt;&lt;ExpiryDate/&gt;&lt;IssueNumber/&gt;&lt;CardHash/&gt;&lt;CardReference/&gt;
 *     &lt;CardScheme id=".."&gt;name&lt;/CardScheme&gt;&lt;Name&gt;..&lt;/Name&gt;&lt;ICC&gt;&lt;ICCTag tagid=".."/&gt;&lt;/ICC&gt;
 *     &lt;Tag id=".." label=".." index=".."&gt;value&lt;/Tag&gt;&lt;/CardDetails&gt;
 *   &lt;ExtendedPropertyList&gt;&lt;ExtendedProperty id=".."/&gt;&lt;/ExtendedPropertyList&gt;
 *   &lt;TerminalDetails&gt;&lt;TerminalID/&gt;&lt;TransactionKey/&gt;&lt;/TerminalDetails&gt; (a registration's answer)
 * &lt;/Response&gt;
 * </pre>
 * Each value is read from the first element of its name. Absent values stay null (Empty for the
 * enumerations, false for the flags, empty for the lists).
 */
public class CardResponse {
    private ResponseCode localResult = ResponseCode.Empty;
    private List<ErrorInfo> errors = new ArrayList<>();
    private String userReference;
    private String elnoFenReference;
    private String gatewayReference;
    private String gwTransactionId;
    private String localDateTime;
    private String localDateTimeFormat;
    private String utc;
    private String amountOnlineApproved;
    private String authCode;
    private CardRole authorisationEntity = CardRole.Empty;
    private String acquirerResponseCode;
    private String providerErrorCode;
    private String referralTelephoneNumber;
    private boolean onlinePinRequired;
    private boolean fallforwardToContact;
    private String pan;
    private String par;
    private String expiryDate;
    private String issueNumber;
    private String cardHash;
    private String cardReference;
    private String cardScheme;
    private String cardSchemeId;
    private ElnoFenKeys cardholderName = new ElnoFenKeys();
    private List<EncodedField> iccTags = new ArrayList<>();
    private List<CustomField> extendedProperties = new ArrayList<>();
    private KeyEntry tag;
    private String terminalId;
    private String transactionKey;

    /**
     * Reads the reply. XML that does not parse, a root other than Response, or a code no
     * enumeration knows is a RequestException.
     */
    public void parse(String xml) throws RequestException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        // A reply never needs a DTD; where the parser lacks the feature, entities stay unexpanded.
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            factory.setExpandEntityReferences(false);
        }

        Document doc;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw new RequestException("Invalid response XML", e);
        }

        Element root = doc.getDocumentElement();
        if (root == null || !"Response".equals(root.getTagName()))
            throw new RequestException("Not a response");

        try {
            String result = text(root, "LocalResult");
            if (result != null)
                localResult = ResponseCode.fromCode(result);

            for (Element error : elements(root, "Error"))
                errors.add(new ErrorInfo(ErrorCode.fromCode(error.getAttribute("code")), error.getTextContent()));

            String entity = text(root, "AuthorisationEntity");
            if (entity != null)
                authorisationEntity = CardRole.fromCode(entity);

            for (Element iccTag : elements(root, "ICCTag")) {
                FieldEncoding encoding = iccTag.hasAttribute("type") ? FieldEncoding.fromCode(iccTag.getAttribute("type")) : FieldEncoding.AsciiHex;
                iccTags.add(new EncodedField(iccTag.getTextContent(), encoding, iccTag.getAttribute("tagid")));
            }

            Element tagElement = first(root, "Tag");
            if (tagElement != null) {
                String index = tagElement.getAttribute("index");
                tag = new KeyEntry(tagElement.getAttribute("id"), tagElement.getAttribute("label"), tagElement.getTextContent(), index.isEmpty() ? 0 : Integer.parseInt(index));
            }
        } catch (IllegalArgumentException e) {
            throw new RequestException("Invalid response value", e);
        }

        userReference = text(root, "Reference");
        elnoFenReference = text(root, "ElnoFenReference");
        gatewayReference = text(root, "GatewayReference");
        gwTransactionId = text(root, "GwTransactionId");
        localDateTime = text(root, "LocalDateTime");
        localDateTimeFormat = attribute(root, "LocalDateTime", "format");
        utc = text(root, "Utc");
        amountOnlineApproved = text(root, "AmountOnlineApproved");
        authCode = text(root, "AuthCode");
        acquirerResponseCode = text(root, "AcquirerResponseCode");
        providerErrorCode = text(root, "ProviderErrorCode");
        referralTelephoneNumber = text(root, "ReferralTelephoneNumber");
        onlinePinRequired = "true".equalsIgnoreCase(text(root, "OnlinePinRequired"));
        fallforwardToContact = "true".equalsIgnoreCase(text(root, "FallforwardToContact"));
        pan = text(root, "PAN");
        par = text(root, "PAR");
        expiryDate = text(root, "ExpiryDate");
        issueNumber = text(root, "IssueNumber");
        cardHash = text(root, "CardHash");
        cardReference = text(root, "CardReference");
        cardScheme = text(root, "CardScheme");
        cardSchemeId = attribute(root, "CardScheme", "id");
        terminalId = text(root, "TerminalID");
        transactionKey = text(root, "TransactionKey");

        Element card = first(root, "CardDetails");
        Element name = card == null ? null : first(card, "Name");
        if (name != null) {
            cardholderName.setTitle(text(name, "Title"));
            cardholderName.setFirstName(text(name, "FirstName"));
            cardholderName.setInitials(text(name, "Initials"));
            cardholderName.setLastName(text(name, "LastName"));
        }

        for (Element property : elements(root, "ExtendedProperty"))
            extendedProperties.add(new CustomField(property.getAttribute("id"), property.getTextContent()));
    }

    private static List<Element> elements(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = parent.getElementsByTagName(name);
        for (int i = 0; i < nodes.getLength(); i++)
            list.add((Element) nodes.item(i));
        return list;
    }

    private static Element first(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagName(name);
        return nodes.getLength() > 0 ? (Element) nodes.item(0) : null;
    }

    private static String text(Element parent, String name) {
        Element element = first(parent, name);
        return element == null ? null : element.getTextContent();
    }

    private static String attribute(Element parent, String name, String attribute) {
        Element element = first(parent, name);
        return element == null || !element.hasAttribute(attribute) ? null : element.getAttribute(attribute);
    }

    public ResponseCode getResult() {
        return localResult;
    }

    public ResponseCode getLocalResult() {
        return localResult;
    }

    public List<ErrorInfo> getErrors() {
        return errors;
    }

    public String getUserReference() {
        return userReference;
    }

    public String getElnoFenReference() {
        return elnoFenReference;
    }

    public String getGatewayReference() {
        return gatewayReference;
    }

    public String getGwTransactionId() {
        return gwTransactionId;
    }

    public String getLocalDateTime() {
        return localDateTime;
    }

    public String getLocalDateTimeFormat() {
        return localDateTimeFormat;
    }

    public String getUtc() {
        return utc;
    }

    public String getAmountOnlineApproved() {
        return amountOnlineApproved;
    }

    public String getAuthCode() {
        return authCode;
    }

    public CardRole getAuthorisationEntity() {
        return authorisationEntity;
    }

    public String getAcquirerResponseCode() {
        return acquirerResponseCode;
    }

    public String getProviderErrorCode() {
        return providerErrorCode;
    }

    public String getReferralTelephoneNumber() {
        return referralTelephoneNumber;
    }

    public boolean getOnlinePinRequired() {
        return onlinePinRequired;
    }

    public boolean getFallforwardToContact() {
        return fallforwardToContact;
    }

    public String getPan() {
        return pan;
    }

    public String getPar() {
        return par;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getIssueNumber() {
        return issueNumber;
    }

    public String getCardHash() {
        return cardHash;
    }

    public String getCardReference() {
        return cardReference;
    }

    public String getCardScheme() {
        return cardScheme;
    }

    public String getCardSchemeId() {
        return cardSchemeId;
    }

    public ElnoFenKeys getCardholderName() {
        return cardholderName;
    }

    public List<EncodedField> getIccTags() {
        return iccTags;
    }

    public List<CustomField> getExtendedProperties() {
        return extendedProperties;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTransactionKey() {
        return transactionKey;
    }

    public KeyEntry getTag() {
        return tag;
    }
}
