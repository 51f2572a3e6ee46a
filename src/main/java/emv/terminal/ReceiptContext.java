package emv.terminal;

/**
 * Texts and values a receipt is printed with in place of the receipt's own English defaults:
 * labels (sale, refund, copy labels, verification results...), footers and transaction values
 * the integrating app formats itself. A method left at its default returns null, and the
 * receipt then keeps its own text.
 */
public interface ReceiptContext {

    default String getAccountVerificationText() {
        return null;
    }

    default String getAppName() {
        return null;
    }

    default String getApprovedText() {
        return null;
    }

    default String getAuthCode() {
        return null;
    }

    default String getCardholderName() {
        return null;
    }

    default String getCashText() {
        return null;
    }

    default String getCeReference() {
        return null;
    }

    default String getChequeText() {
        return null;
    }

    default String getConsumerDeviceText() {
        return null;
    }

    default String getContactlessText() {
        return null;
    }

    default String getCustomerCopyText() {
        return null;
    }

    default String getDeclinedText() {
        return null;
    }

    default String getGratuityText() {
        return null;
    }

    default String getMaskedCardNumber() {
        return null;
    }

    default String getMerchantCopyText() {
        return null;
    }

    default String getMerchantNumber() {
        return null;
    }

    default String getNoCvmText() {
        return null;
    }

    default String getOfflineSpendingAmount() {
        return null;
    }

    default String getPanSequenceNumber() {
        return null;
    }

    default String getPartialAmount() {
        return null;
    }

    default String getPartialApprovalText() {
        return null;
    }

    default String getPinAndSignatureText() {
        return null;
    }

    default String getPinVerifiedText() {
        return null;
    }

    default String getRefundFooter() {
        return null;
    }

    default String getRefundText() {
        return null;
    }

    default String getRetainText() {
        return null;
    }

    default String getRetentionNote() {
        return null;
    }

    default String getSaleText() {
        return null;
    }

    default String getSignBelowText() {
        return null;
    }

    default String getSignatureLabel() {
        return null;
    }

    default String getSignatureVerifiedText() {
        return null;
    }

    default String getTacDefault() {
        return null;
    }

    default String getTacDenial() {
        return null;
    }

    default String getTacOnline() {
        return null;
    }

    default String getThankYouFooter() {
        return null;
    }

    default String getTotalAmount() {
        return null;
    }

    default String getTrailerText() {
        return null;
    }
}
