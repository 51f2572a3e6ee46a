package emv.terminal;

/**
 * An entry of the transaction register: one transaction as stored, with its card details, its
 * TransactionDetails, the completion data and the offline request still queued for it.
 */
class RegisteredTransaction {

    enum Status {
        Unknown, Authorised, PartiallyConfirmed, Confirmed, Voided, Delayed
    }

    enum Type {
        Unknown, Sale, Refund, AccountVerification
    }

    enum Result {
        Unknown, Approved, Declined, PartialApproval, Voided
    }

    enum TransactionStatus {
        Unknown, RequestDeleted, RequestProcessed
    }

    private long id;
    private String userReference;
    private String amount;
    private String gratuity;
    private String environment;
    private String terminalId;
    private String transactionKey;
    private String linkedRefunds;
    private String dateTime;
    private Tag currency;
    private Status status = Status.Unknown;
    private Type type = Type.Unknown;
    private TransactionDetails details;
    private TerminalInfo completionData;
    private Result result = Result.Unknown;
    private boolean closed;
    private TransactionStatus completionState;
    private String completionStateDateTime;
    private OfflineRequest offlineRequest;

    long getId() {
        return id;
    }

    void setId(long id) {
        this.id = id;
    }

    String getUserReference() {
        return userReference;
    }

    void setUserReference(String userReference) {
        this.userReference = userReference;
    }

    String getAmount() {
        return amount;
    }

    void setAmount(String amount) {
        this.amount = amount;
    }

    String getGratuity() {
        return gratuity;
    }

    void setGratuity(String gratuity) {
        this.gratuity = gratuity;
    }

    String getEnvironment() {
        return environment;
    }

    void setEnvironment(String environment) {
        this.environment = environment;
    }

    String getTerminalId() {
        return terminalId;
    }

    void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    String getTransactionKey() {
        return transactionKey;
    }

    void setTransactionKey(String transactionKey) {
        this.transactionKey = transactionKey;
    }

    String getLinkedRefunds() {
        return linkedRefunds;
    }

    void setLinkedRefunds(String linkedRefunds) {
        this.linkedRefunds = linkedRefunds;
    }

    String getDateTime() {
        return dateTime;
    }

    void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /** The card details. */
    Tag getCurrency() {
        return currency;
    }

    void setCurrency(Tag currency) {
        this.currency = currency;
    }

    Status getStatus() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    Type getType() {
        return type;
    }

    void setType(Type type) {
        this.type = type;
    }

    TransactionDetails getDetails() {
        return details;
    }

    void setDetails(TransactionDetails details) {
        this.details = details;
    }

    TerminalInfo getCompletionData() {
        return completionData;
    }

    void setCompletionData(TerminalInfo completionData) {
        this.completionData = completionData;
    }

    Result getResult() {
        return result;
    }

    void setResult(Result result) {
        this.result = result;
    }

    boolean isClosed() {
        return closed;
    }

    void setClosed(boolean closed) {
        this.closed = closed;
    }

    TransactionStatus getCompletionState() {
        return completionState;
    }

    void setCompletionState(TransactionStatus completionState) {
        this.completionState = completionState;
    }

    String getCompletionStateDateTime() {
        return completionStateDateTime;
    }

    void setCompletionStateDateTime(String completionStateDateTime) {
        this.completionStateDateTime = completionStateDateTime;
    }

    OfflineRequest getOfflineRequest() {
        return offlineRequest;
    }

    void setOfflineRequest(OfflineRequest offlineRequest) {
        this.offlineRequest = offlineRequest;
    }
}
