package emv.terminal;

/**
 * What a finished pin pad transaction leaves for the listener: its outcome, amounts, card and
 * gateway details and the receipt.
 */
class TransactionSummary {

    private final ApprovalStatus approvalStatus;
    private final CommitState commitState;
    private final String transactionReference;
    private final TransactionType2 transactionType;
    private final String transactionId;
    private final String maskedCardNumber;
    private final String cardholderName;
    private final String totalAmount;
    private final String responseCode;
    private final String date;
    private final String time;
    private final Receipt receipt;
    private final EntityRef issuerScripts;
    private final String signature;
    private final Currency2 currency;
    private final String cardHash;
    private CardBrand cardBrand;
    private String authCode;
    private String userReference;
    private String dccRate;
    private String dccCurrencyCode;

    TransactionSummary(ApprovalStatus approvalStatus, CommitState commitState, String transactionReference,
                       TransactionType2 transactionType, String transactionId, String maskedCardNumber,
                       String cardholderName, String totalAmount, String responseCode, String date, String time,
                       Receipt receipt, EntityRef issuerScripts, String signature, Currency2 currency, String cardHash) {
        this.approvalStatus = approvalStatus;
        this.commitState = commitState;
        this.transactionReference = transactionReference;
        this.transactionType = transactionType;
        this.transactionId = transactionId;
        this.maskedCardNumber = maskedCardNumber;
        this.cardholderName = cardholderName;
        this.totalAmount = totalAmount;
        this.responseCode = responseCode;
        this.date = date;
        this.time = time;
        this.receipt = receipt;
        this.issuerScripts = issuerScripts;
        this.signature = signature;
        this.currency = currency;
        this.cardHash = cardHash;
    }

    void setReference(CardBrand cardBrand) {
        this.cardBrand = cardBrand;
    }

    void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    void setUserReference(String userReference) {
        this.userReference = userReference;
    }

    void setDccDetails(String rate, String currencyCode) {
        this.dccRate = rate;
        this.dccCurrencyCode = currencyCode;
    }
}
