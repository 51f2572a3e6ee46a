/*
 * Holds one configured transaction entry: the ConfigEntry fields plus merchant, terminal and batch
 * strings, a transaction link, offline and source kinds, and an auth code, all set once in the
 * constructor with no setters.
 */
package emv.terminal;

class TransactionData extends ConfigEntry
{
    private String merchantId;
    private String terminalId;
    private String batchNumber;
    private TransactionType link;
    private OfflineType cardholderName;
    private SourceType receiptText;
    private String authCode;

    private TransactionData () {}

    /**
     * Parameters map by position, not by name: name, subtitle and description become merchantId,
     * terminalId and batchNumber, rcml becomes cardholderName, and replyText becomes receiptText;
     * super takes key first, then id, pointOfSale, lineNumber and transactionButtonEnabled.
     */
    TransactionData (String id, String name, String subtitle, String description, String pointOfSale, int lineNumber, TransactionType link, RequestState transactionButtonEnabled, String key, OfflineType rcml, SourceType replyText, String authCode)
    {
        super(key, id, pointOfSale, lineNumber, transactionButtonEnabled);
        this.merchantId = name;
        this.terminalId = subtitle;
        this.batchNumber = description;
        this.link = link;
        this.cardholderName = rcml;
        this.receiptText = replyText;
        this.authCode = authCode;
    }

    String getMerchantId()
    {
        return merchantId;
    }

    String getTerminalId()
    {
        return terminalId;
    }

    String getBatchNumber()
    {
        return batchNumber;
    }

    TransactionType getLink()
    {
        return link;
    }

    /**
     * Returns receiptText, the field set from the replyText parameter.
     */
    SourceType getSource()
    {
        return receiptText;
    }

    /**
     * Returns cardholderName, the field set from the rcml parameter.
     */
    OfflineType getOffline()
    {
        return cardholderName;
    }

    enum SourceType
    {
        PUBLIC, PRIVATE
    }

    ;

    enum OfflineType
    {
        EMPTY, OFFLINE, VOICE_REFERRAL, DEFERRED_AUTH
    }

    ;
}
