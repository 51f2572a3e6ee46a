/*
 * Holds the gateway's answer to one card request. load copies values from a CardResponse into
 * fields, maps its result code onto an AuthResult, and converts the approved amount into minor
 * units of the given currency. It also turns a provider error code into an ErrorType. Afterwards,
 * receipt entries can be added and the status and merchant reference can be overwritten through
 * setters.
 */
package emv.terminal;

import elnofen.client.CardResponse;
import elnofen.client.CustomField;
import elnofen.client.ResponseCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

class GatewayResponse implements Serializable {
    private String merchantReference;
    private String terminalId;
    String transactionNumber;
    private String authCode;
    private String convertedAmount;
    private ArrayList<CustomField> cardSchemes;
    private String cardholderName;
    protected String responseCode;
    protected String referenceNumber;
    protected String transactionDate;
    protected String authorisationValue;

    protected Currency2 currency;
    protected boolean approved;

    protected boolean signatureRequired;
    protected ErrorType deviceStatus;
    /**
     * Starts as Empty, so a response that was never loaded reports Empty.
     */
    private AuthResult status = AuthResult.Empty;
    private ArrayList<NamedValue> receiptList = new ArrayList<>();
    /** The terminal's id and key at the gateway, given by a registration's answer. */
    private String gatewayTerminalId;
    private String transactionKey;

    /**
     * Copies the matching AuthResult. A code without a case leaves the previous status, and a null
     * code throws NullPointerException from the switch.
     */
    private void updateStatus(ResponseCode status) {
        switch (status) {
            case Empty:
                this.status =  AuthResult.Empty;
                break;
            case Approved:
                this.status =  AuthResult.Approved;
                break;
            case Declined:
                this.status =  AuthResult.Declined;
                break;
            case VoiceReferralRequired:
                this.status = AuthResult.VoiceReferralRequired;
                break;
            case PartialApproval:
                this.status = AuthResult.PartialApproval;
                break;
        }
    }

    String getCardholderName() {
        return this.cardholderName;
    }

    String getAuthorisationValue() {
        return this.authorisationValue;
    }

    String getTransactionDate() {
        return this.transactionDate;
    }

    /**
     * Each field is copied from the one CardResponse getter on its line; the field names alone do
     * not tell which getter feeds them.
     */
    void load(CardResponse response, Currency2 currency) {
        this.merchantReference = response.getGatewayReference();
        this.terminalId = response.getLocalDateTime();
        this.transactionNumber = response.getLocalDateTimeFormat();
        this.authCode = response.getUtc();
        this.updateStatus(response.getLocalResult());
        // A new list is built from the extended properties, so later changes to cardSchemes do not
        // reach the response. A null collection throws NullPointerException here.
        this.cardSchemes = new ArrayList<>(response.getExtendedProperties());
        this.cardholderName = response.getGwTransactionId();
        this.responseCode = response.getCardHash();
        this.referenceNumber = response.getCardReference();
        this.transactionDate = response.getPar();
        String amount = response.getAmountOnlineApproved();
        this.approved = response.getOnlinePinRequired();
        this.signatureRequired = response.getFallforwardToContact();
        this.authorisationValue = response.getCardSchemeId();
        // Without an amount or a currency, convertedAmount keeps its previous value, which is null
        // on a first load.
        if (amount != null && currency != null) {
            // amount in minor units of the currency
            BigDecimal value = new BigDecimal(amount);
            // With exponent 2 and a multiplier of 100, "12.34" gives 1234.00; intValue drops any
            // fraction, so "12.345" also becomes 1234.
            BigDecimal multiplier = new BigDecimal(EmvUtils.powerOfTen(currency.getExponent()));
            value = value.multiply(multiplier);
            this.convertedAmount = String.valueOf(value.intValue());
        }

        // A null provider code means ErrorType.None; any other code goes through
        // ErrorType.fromCode.
        this.deviceStatus = response.getProviderErrorCode() == null ? ErrorType.None : ErrorType.fromCode(response.getProviderErrorCode());
        this.currency = currency;
        this.gatewayTerminalId = response.getTerminalId();
        this.transactionKey = response.getTransactionKey();
    }

    /**
     * Currency conversion offered to the cardholder. The gateway's reply has no such element, so
     * it stays null.
     */
    DccDetails getDccDetails() {
        return this.dccDetails;
    }

    private DccDetails dccDetails;

    static class DccDetails implements Serializable {
        private String rate;
        private String currencyCode;

        String getRate() {
            return this.rate;
        }

        String getCurrencyCode() {
            return this.currencyCode;
        }
    }

    /**
     * Entries are appended in call order to a list that starts empty and is never null.
     */
    void addReceipt(NamedValue item) {
        this.receiptList.add(item);
    }

    void setStatus(AuthResult status) {
        this.status = status;
    }

    void setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
    }

    String getReferenceNumber() {
        return this.referenceNumber;
    }

    String getResponseCode() {
        return this.responseCode;
    }

    AuthResult getStatus() {
        return this.status;
    }

    String getMerchantReference() {
        return this.merchantReference;
    }

    String getTerminalId() {
        return this.terminalId;
    }

    String getGatewayTerminalId() {
        return this.gatewayTerminalId;
    }

    String getTransactionKey() {
        return this.transactionKey;
    }

    String getAuthCode() {
        return this.authCode;
    }

    String getConvertedAmount() {
        return this.convertedAmount;
    }

    /**
     * Returns the live list, so a caller's changes alter this response.
     */
    ArrayList<NamedValue> getReceipts() {
        return this.receiptList;
    }

    ArrayList<CustomField> getCardSchemes() {
        return this.cardSchemes;
    }
}
