package emv.terminal;

import java.util.ArrayList;
import java.util.List;

class TransactionDetails
{
    /**
     * This nested enum hides the package-level RequestType inside this class. Use the qualified
     * name to reach the other one.
     */
    enum RequestType
    {
        Unknown, Authorised, PartiallyConfirmed, Confirmed, Voided, Delayed
    }

    enum ApprovalDetail
    {
        Unknown, Offline, DeferredAuth, Void, Conf, VoiceReferral, DelayOnline
    }

    enum ApprovalState
    {
        Unknown, Approved, Declined, PartialApproval, Voided
    }

    enum ResponseType
    {
        Unknown, Sale, Refund, AccountVerification
    }

    enum SourceType
    {
        Unknown, RequestDeleted, RequestProcessed
    }

    private String note;
    private TerminalInfo processorInfo;

    private RequestType requestType;
    private ResponseType responseType;
    private SourceType source;

    private ApprovalState approvalState;
    private long timestamp;
    private Transaction errorInfo;


    /**
     * Null until setTags is first called. getTagList returns this list itself, not a copy.
     */
    List<String> tags;
    private String extraData;
    private String receiptNumber;
    private String cardToken;
    private Currency2 cardInfo;

    private String message;

    private String currency;
    private String description;
    private String referenceId;
    private boolean isReversed;
    private TransactionDetails statusCode;

    void setReceiptNumber(String receiptNo)
    {
        this.receiptNumber = receiptNo;
    }

    Currency2 getCardInfo()
    {
        return cardInfo;
    }

    /**
     * Null or empty input resets to an empty list. Any other input appends to the existing tags
     * instead of replacing them, and empty items are dropped, so "a,,b" adds a and b.
     */
    void setTags(String newValue)
    {
        if (newValue == null || newValue.length() == 0)
        {
            tags = new ArrayList<>();
            return;
        }
        if (tags == null)
        {
            tags = new ArrayList<>();
        }

        String temp[] = newValue.split(",");
        for (String item : temp)
        {
            if (item.length() > 0)
            {
                tags.add(item);
            }
        }
    }

    RequestType getRequestType()
    {
        return requestType;
    }

    ResponseType getResponseType()
    {
        return responseType;
    }

    TransactionDetails getStatusCode()
    {
        return statusCode;
    }

    TerminalInfo getProcessorInfo()
    {
        return processorInfo;
    }

    Transaction getErrorInfo()
    {
        return errorInfo;
    }

    ApprovalState getApprovalState()
    {
        return approvalState;
    }

    boolean isReversed()
    {
        return isReversed;
    }

    String getMessage()
    {
        return message;
    }

    String getReceiptNumber()
    {
        return receiptNumber;
    }

    List<String> getTagList()
    {
        return tags;
    }

    /**
     * Joins with commas, so [a, b] gives "a,b". Null or empty tags give an empty string.
     */
    String getTagsString()
    {
        String returnValue = "";
        if (tags == null || tags.size() <= 0)
        {
            return returnValue;
        }

        for (int i = 0; i < tags.size(); i++)
        {
            returnValue += (i == tags.size() - 1) ? tags.get(i) : (tags.get(i) + ",");
        }

        return returnValue;
    }

    public SourceType getSource()
    {
        return source;
    }

    void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    void setProcessorInfo(TerminalInfo info)
    {
        this.processorInfo = info;
    }

    void setCardInfo(Currency2 info)
    {
        this.cardInfo = info;
    }

    void setErrorInfo(Transaction info)
    {
        this.errorInfo = info;
    }

    void setStatusCode(TransactionDetails code)
    {
        this.statusCode = code;
    }

    public void setSource(SourceType source)
    {
        this.source = source;
    }

    void setApprovalState(ApprovalState state)
    {
        this.approvalState = state;
    }

    void setRequestType(RequestType requestType)
    {
        this.requestType = requestType;
    }

    void setResponseType(ResponseType responseType)
    {
        this.responseType = responseType;
    }

    /**
     * Any type other than these three leaves responseType as it was, including null.
     */
    void setTypeFromWire(TransactionType2 responseType)
    {
        if(responseType == TransactionType2.SALE) this.responseType = ResponseType.Sale;
        if(responseType == TransactionType2.REFUND) this.responseType = ResponseType.Refund;
        if(responseType == TransactionType2.ACCOUNT_VERIFICATION) this.responseType = ResponseType.AccountVerification;
    }

    public void setNote(String note) { this.note = note; }

    void setReversed(boolean reversed)
    {
        isReversed = reversed;
    }

    public String getNote()
    {
        return note;
    }

    /**
     * Stored in extraData and read back by getExtraData, not getMessage.
     */
    void setMessage(String message)
    {
        this.extraData = message;
    }

    String getExtraData()
    {
        return extraData;
    }

    void setReferenceId(String referenceId)
    {
        this.referenceId = referenceId;
    }

    long getTimestamp()
    {
        return timestamp;
    }

    void setCardToken(String cardToken)
    {
        this.cardToken = cardToken;
    }

    String getReferenceId()
    {
        return referenceId;
    }

    String getCardToken()
    {
        return cardToken;
    }

    void setCurrency(String currency)
    {
        this.currency = currency;
    }

    String getCurrency()
    {
        return currency;
    }

    /**
     * Stored in description and read back by getDescription.
     */
    void setNoteText(String message)
    {
        this.description = message;
    }

    String getDescription()
    {
        return description;
    }

    /**
     * Stored in message and read back by getMessage.
     */
    void setDescription(String description)
    {
        this.message = description;
    }
}
