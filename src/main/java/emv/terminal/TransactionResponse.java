/*
 * Extends GatewayResponse with transaction fields copied from a CardResponse in load, and answers
 * lookups over them: receipt data from the custom fields, and the cryptogram and issuer script
 * marker from the ICC tag list. status starts as FailureReason.None and changes only through
 * setStatus.
 */
package emv.terminal;

import elnofen.client.ElnoFenKeys;
import elnofen.client.CardResponse;
import elnofen.client.CardRole;
import elnofen.client.CustomField;
import elnofen.client.EncodedField;
import elnofen.client.ResponseCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class TransactionResponse extends GatewayResponse implements Serializable {
    private String transactionId;
    private List<EncodedField> tags;
    private CardRole cardDetails;
    private FailureReason status;
    private String merchantNumber;
    private String batchNumber;
    private String sequenceNumber;
    private String responseCode2;
    private ElnoFenKeys transactionTypeInfo;
    private String processingCode;
    private String referralNumber;
    private String customerReference;
    /** Set when the transaction was made contactless. */
    boolean contactlessEnabled;

    TransactionResponse() {
        this.status = FailureReason.None;
    }

    @Override
    void load(CardResponse response, Currency2 tag) {
        super.load(response, tag);
        // Each field takes the CardResponse getter on its own line, so getTransactionId returns
        // the auth code, getMerchantNumber the card scheme, getBatchNumber the PAN and
        // getSequenceNumber the PAR.
        this.transactionId = response.getAuthCode();
        this.tags = response.getIccTags();
        this.merchantNumber = response.getCardScheme();
        this.batchNumber = response.getPan();
        this.sequenceNumber = response.getPar();
        this.responseCode2 = response.getIssueNumber();
        this.cardDetails = response.getAuthorisationEntity();
        // These inherited fields are assigned after super.load, so after load they hold the card
        // hash and card reference.
        this.responseCode = response.getCardHash();
        this.referenceNumber = response.getCardReference();
        this.transactionTypeInfo = response.getCardholderName();
        this.processingCode = response.getAcquirerResponseCode();
        // Set only for a voice referral result; otherwise the earlier value, null on a new object,
        // stays.
        if (response.getLocalResult() == ResponseCode.VoiceReferralRequired) {
            this.referralNumber = response.getReferralTelephoneNumber();
        }
        this.customerReference = response.getExpiryDate();
    }

    String getTransactionId() {
        return this.transactionId;
    }

    void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    String getReferenceNumber() {
        return this.referenceNumber;
    }

    @Override
    String getResponseCode() {
        return this.responseCode;
    }

    String getMerchantNumber() {
        return this.merchantNumber;
    }

    String getBatchNumber() {
        return this.batchNumber;
    }

    List<EncodedField> getTags() {
        return this.tags;
    }

    String getSequenceNumber() {
        return this.sequenceNumber;
    }

    String getCustomerReference() {
        return customerReference;
    }

    CardRole getCardDetails() {
        return this.cardDetails;
    }

    boolean isSuccessful() {
        // Reads the approved flag inherited from GatewayResponse.
        return this.approved;
    }

    void setStatus(FailureReason value) {
        this.status = value;
    }

    FailureReason getStatus2() {
        return this.status;
    }

    ElnoFenKeys getTransactionTypeInfo() {
        return this.transactionTypeInfo;
    }

    String getReferralNumber() {
        return this.referralNumber;
    }

    String getReceiptData() {
        String data = null;

        // Returns the value of the first custom field named exactly "receipt-data", or null when
        // none matches or the list is null.
        ArrayList<CustomField> fields = super.getCardSchemes();
        if (fields != null) {
            for (CustomField field : fields) {
                if (field.getName().equals("receipt-data")) {
                    data = field.getValue();
                    break;
                }
            }
        }

        return data;
    }

    /**
     * The application cryptogram (tag 0x9F26) among the returned ICC tags, or null.
     */
    String getCryptogram() {
        if (this.tags != null) {
            for (EncodedField tag : this.tags) {
                // Compares getValue against the tag id ignoring case, so "0x9f26" also matches,
                // and returns that field's getLabel.
                if ("0x9F26".equalsIgnoreCase(tag.getValue())) {
                    return tag.getLabel();
                }
            }
        }
        return null;
    }

    String getProcessingCode() {
        return processingCode;
    }

    boolean hasIssuerScriptData() {
        if (this.tags != null && this.tags.size() > 0) {
            for (EncodedField tag : this.tags) {
                // True on the first tag whose value is "issuerscriptdata" in any case; a null or
                // empty list gives false.
                if (tag.getValue().equalsIgnoreCase("issuerscriptdata")) {
                    return true;
                }
            }
        }

        return false;
    }
}
