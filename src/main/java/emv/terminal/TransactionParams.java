/*
 * Carries the inputs for one transaction. The constructor stores every argument as given and the
 * getters return them unchanged. Lists and maps are held by reference, so changes the caller makes
 * after construction show through the getters. cardHash is the only value the constructor does not
 * set, and it stays null until setCardHash is called.
 */
package emv.terminal;

import elnofen.client.BillingDetails;
import elnofen.client.CustomField;
import elnofen.client.EncodedField;
import elnofen.client.InitiatorInfo;
import elnofen.client.NameValuePair;
import elnofen.client.TerminalProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class TransactionParams {
    private TransactionType2 merchantSession;
    private String terminalName;
    private ValueKind device;
    private String merchantName;
    private String reference;
    private String description;
    private String currencyCode;
    private String tillNumber;
    private String operatorId;
    /**
     * Reader mode type nested in TerminalConfigParser2, stored as passed.
     */
    private TerminalConfigParser2.ReaderMode entryMode;
    private List<EncodedField> encodedFields;

    private List<CustomField> customFields;
    private HashMap<String, String> extraFields;

    private boolean reversal;
    private String notes;
    private boolean manualEntry;

    private BillingDetails billingDetails;
    private NameValuePair nameValuePair;
    private TerminalProperties terminalProperties;
    private ArrayList<InitiatorInfo> initiators;
    private String cardHash;

    /**
     * No argument is checked, so a null comes back unchanged from its getter. Arguments must be
     * passed in this exact order, because several neighbouring parameters share a type.
     */
    public TransactionParams(TransactionType2 merchantSession, String terminalName, ValueKind device,
                             String merchantName, String reference, String description, String currencyCode,
                             String tillNumber, String operatorId, TerminalConfigParser2.ReaderMode entryMode,
                             List<EncodedField> encodedFields, List<CustomField> customFields, HashMap<String,
            String> extraFields, boolean reversal, String notes, boolean manualEntry,
                             BillingDetails billingDetails, NameValuePair nameValuePair,
                             TerminalProperties terminalProperties, ArrayList<InitiatorInfo> initiators) {
        this.merchantSession = merchantSession;
        this.terminalName = terminalName;
        this.device = device;
        this.merchantName = merchantName;
        this.reference = reference;
        this.description = description;
        this.currencyCode = currencyCode;
        this.tillNumber = tillNumber;
        this.operatorId = operatorId;
        this.entryMode = entryMode;
        this.encodedFields = encodedFields;
        this.customFields = customFields;
        this.extraFields = extraFields;
        this.reversal = reversal;
        this.notes = notes;
        this.manualEntry = manualEntry;
        this.billingDetails = billingDetails;
        this.nameValuePair = nameValuePair;
        this.terminalProperties = terminalProperties;
        this.initiators = initiators;
    }

    public TransactionType2 getMerchantSession() {
        return merchantSession;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public ValueKind getDevice() {
        return device;
    }

    /**
     * Returns the merchantName argument despite the different getter name.
     */
    public String getMerchantNameValue() {
        return merchantName;
    }

    public String getReference() {
        return reference;
    }

    public String getDescription() {
        return description;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getTillNumber() {
        return tillNumber;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public TerminalConfigParser2.ReaderMode getEntryMode() {
        return entryMode;
    }

    public List<EncodedField> getEncodedFields() {
        return encodedFields;
    }

    public List<CustomField> getCustomFields() {
        return customFields;
    }

    public HashMap<String, String> getExtraFields() {
        return extraFields;
    }

    /**
     * Named getReversal rather than isReversal; it returns the flag passed to the constructor.
     */
    public boolean getReversal() {
        return reversal;
    }

    public String getNotes() {
        return notes;
    }

    public boolean isManualEntry() {
        return manualEntry;
    }

    public BillingDetails getBillingDetails() {
        return billingDetails;
    }

    public NameValuePair getNameValuePair() {
        return nameValuePair;
    }

    public TerminalProperties getTerminalProperties() {
        return terminalProperties;
    }

    /**
     * Returns the same ArrayList that was passed in, not a copy.
     */
    public ArrayList<InitiatorInfo> getInitiators() {
        return initiators;
    }

    public String getCardHash() {
        return cardHash;
    }

    /**
     * The gateway's hash of a card it holds; sent with the card reference.
     */
    public void setCardHash(String cardHash) {
        this.cardHash = cardHash;
    }
}
