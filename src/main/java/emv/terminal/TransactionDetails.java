/*
 * Holds the state of one card transaction as it moves through the terminal: amounts, card and
 * track data, EMV results and status flags. A second group of fields holds result data such as
 * approval state, tags and reference data. It travels between components as an Android Parcel,
 * through writeToParcel and the private Parcel constructor, which must handle the same values in
 * the same order; it is also Java-serializable. selectAid picks the application identifier from
 * EMV tags and the reader mode, buildTransactionRequest finds the merchant account from the
 * singleton settings, and the formatting helpers turn the stored amounts into text using the
 * currency's exponent.
 */
package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import elnofen.client.CustomField;
import elnofen.client.EncodedField;
import elnofen.client.NameValuePair;

@SuppressWarnings("FieldCanBeLocal")
class TransactionDetails implements Parcelable, Serializable {

    /**
     * Android rebuilds instances from a Parcel through this field, using the private constructor
     * below.
     */
    public static final Creator<TransactionDetails> CREATOR
            = new Creator<TransactionDetails>() {
        public TransactionDetails createFromParcel(Parcel in) {
            return new TransactionDetails(in);
        }

        public TransactionDetails[] newArray(int size) {
            return new TransactionDetails[size];
        }
    };
    /**
     * Final, so each constructor must assign it; the no-argument constructor sets null.
     */
    private final String otherAmount;
    private String amount; // Text presentation of amount in currency format
    private long amountCents; // Numeric presentation of amount in cents
    private CommitState cvmMethod;
    private String cardNumber;
    private String terminalType;
    private ApprovalStatus approvalStatus;
    private EntryMode entryMode;
    private TransactionType2 transactionType;
    private String authCode;
    private String stan;
    /**
     * Created empty by the main constructor and read back from a Parcel; the no-argument
     * constructor does not set it.
     */
    private Vector<EncodedField> emvTags;

    private NameValuePair printer;
    /**
     * Reader mode; selectAid reads isContactless from it, and it is not carried through a Parcel.
     */
    private TerminalConfigParser2.ReaderMode config;
    private ValueKind pinPad;
    private PrintOption cardReader;
    private Currency2 currency;
    private String iccData;
    private boolean pinVerified;
    private boolean signed;
    private boolean onlineProcessed;
    private boolean printed;
    private boolean refund;
    private boolean emvCardRead;
    private boolean voiceAuth;
    private boolean fallbackUsed;
    private String track1;
    private String track2;
    private String cardholderName;
    private BitmapEncoder cvmList;
    private String authorizationResponse;
    private String reserved;
    private String issuerData;
    private String applicationId;
    private String cryptogram;
    private String emvData;
    /**
     * Read only through isOnlineOnly, which also checks onlineProcessed.
     */
    private boolean onlineOnly;
    private String cashbackAmount;
    private String atc;
    private String signature;
    private String tsi;
    private String tvr;
    /**
     * Java serialization skips transient fields. issuerScripts is still written to a Parcel, while
     * transactionId is carried by neither.
     */
    private transient List<EntityRef> issuerScripts;
    private transient String transactionId;

    /**
     * Reads values in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side shifts every later read.
     */
    private TransactionDetails(Parcel in) {
        this.amount = in.readString();
        this.otherAmount = in.readString();
        this.stan = in.readString();
        this.transactionType = (TransactionType2) in.readSerializable();
        this.entryMode = (EntryMode) in.readSerializable();
        this.approvalStatus = (ApprovalStatus) in.readSerializable();
        // Enums and other serializable objects are written with writeSerializable and cast back
        // here; a null written value reads back as null.
        this.cvmMethod = (CommitState) in.readSerializable();
        this.amountCents = in.readLong();
        this.cardNumber = in.readString();
        this.terminalType = in.readString();
        this.emvTags = (Vector<EncodedField>) in.readSerializable();

        // Seven flags packed in one array; its length and order must match the array built in
        // writeToParcel.
        boolean[] booleanArray = new boolean[7];
        in.readBooleanArray(booleanArray);
        this.signed = booleanArray[0];
        this.onlineProcessed = booleanArray[1];
        this.printed = booleanArray[2];
        this.refund = booleanArray[3];
        this.emvCardRead = booleanArray[4];
        this.voiceAuth = booleanArray[5];
        this.fallbackUsed = booleanArray[6];

        this.track1 = in.readString();
        this.track2 = in.readString();
        this.cardholderName = in.readString();
        this.authorizationResponse = in.readString();
        this.reserved = in.readString();
        this.issuerData = in.readString();
        this.applicationId = in.readString();
        this.cryptogram = in.readString();
        this.atc = in.readString();
        this.cvmList = (BitmapEncoder) in.readSerializable();
        this.emvData = in.readString();
        this.cashbackAmount = in.readString();
        this.tvr = in.readString();
        this.tsi = in.readString();
        this.iccData = in.readString();
        this.currency = (Currency2) in.readSerializable();
        this.signature = in.readString();

        // The list must exist before readTypedList fills it.
        this.issuerScripts = new ArrayList<EntityRef>();
        in.readTypedList(this.issuerScripts, EntityRef.CREATOR);
        // Second read of cardholderName, paired with the last write in writeToParcel. Both reads
        // fill the same field, so only the later value stays.
        this.cardholderName = in.readString();
    }

    /**
     * Card number, track 2, flags and EMV results are not taken here; they are set later through
     * the setters. The Vector for EMV tags starts empty.
     */
    TransactionDetails(String amount, long amountCents, Currency2 currency,
                       String emvData, String applicationId, String track1,
                       String cardholderName, String terminalType, String stan,
                       ApprovalStatus approvalStatus, CommitState cvmMethod,
                       EntryMode entryMode, TransactionType2 transactionType, String otherAmount) {
        this.amount = amount;
        this.currency = currency;
        this.onlineOnly = onlineOnly;
        this.approvalStatus = approvalStatus;
        this.cvmMethod = cvmMethod;
        this.entryMode = entryMode;
        this.transactionType = transactionType;
        this.emvTags = new Vector<EncodedField>();
        this.emvData = emvData;
        this.applicationId = applicationId;
        this.track1 = track1;
        this.cardholderName = cardholderName;
        this.terminalType = terminalType;
        this.stan = stan;
        this.amountCents = amountCents;
        this.otherAmount = otherAmount;
    }

    /**
     * Prefers track1 and uses track2 only when track1 is null. It passes the chosen track and the
     * given number to EmvUtils.maskDigits.
     */
    private String maskTrack(int cvv) {
        String track = null;

        if (track1 != null)
            track = track1;
        else if (track2 != null)
            track = track2;
        return EmvUtils.maskDigits(track, cvv);
    }

    public Currency2 getCurrency() {
        return currency;
    }

    TransactionType2 getTransactionType() {
        return transactionType;
    }

    public PrintOption getCardReader() {
        return cardReader;
    }

    public void setSignature(String signature) {
        this.signature = signature;

    }

    String getTrack1() {
        // Masks with 0. Because maskTrack prefers track1, this and getTrack2 mask the same track
        // when both are set, differing only in the number passed.
        return maskTrack(0);
    }

    public ValueKind getPinPad() {
        return pinPad;
    }

    void setTsi(String tsi) {
        this.tsi = tsi;
    }

    public TerminalConfigParser2.ReaderMode getConfig() {
        return config;
    }

    void setTvr(String tvr) {
        this.tvr = tvr;
    }

    ApprovalStatus getApprovalStatus() {
        return approvalStatus;
    }

    String getTrack2() {
        // Masks with 6, returning the masked track1 if present, otherwise the masked track2.
        // buildTransactionRequest and receipts get this masked form, not the raw field.
        return maskTrack(6);
    }

    void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    String getCardholderName() {
        return cardholderName;
    }

    /**
     * Chooses the application identifier to report from three tags in the list: 0x4f, 0x9f06 and
     * 0x84. Tags are matched by getValue, and their data is taken from getLabel in upper case.
     * config must be set first, since isContactless is called on it.
     */
    String selectAid(ArrayList<EncodedField> emvTags) {
        ArrayList<EncodedField> fields = emvTags;
        String cardAid = null;
        String originalCardAid = null;
        String selectedAid = null;
        String dfName = null;
        // An absent or empty 0x4f value falls back to 0x9f06; originalCardAid keeps the 0x4f value
        // for the scheme checks below.
        if (fields != null && fields.size() > 0) {
            for (EncodedField tag : fields) {
                if (tag.getValue().equalsIgnoreCase("0x4f")) {
                    cardAid = tag.getLabel().toUpperCase(Locale.getDefault());
                } else if (tag.getValue().equalsIgnoreCase("0x9f06")) {
                    selectedAid = tag.getLabel().toUpperCase(Locale.getDefault());
                } else
                    if (tag.getValue().equalsIgnoreCase("0x84")) {
                    dfName = tag.getLabel().toUpperCase(Locale.getDefault());
                }
            }
            originalCardAid = cardAid;
            if (cardAid == null || cardAid.isEmpty()) {
                cardAid = selectedAid;
            }
        }
        // Non-contactless reads return cardAid from above unchanged.
        if (config.isContactless()) {
            // Visa: the first 14 characters of the 0x9f06 value are returned, and the entry mode
            // is switched to CONTACTLESS_VISA. With no 0x9f06 value, the method ends by returning
            // that null.
            if (cardAid != null && cardAid.startsWith(CardScheme.VISA.getAid())) {
                if (selectedAid != null) {
                    cardAid = selectedAid.substring(0, 14);
                    setEntryMode(EntryMode.CONTACTLESS_VISA);
                    return cardAid;
                }
            } else
                if (!((cardAid != null &&
                    (cardAid.startsWith(CardScheme.MASTERCARD.getAid()) ||
                            cardAid.startsWith(CardScheme.MASTERCARD_SECONDARY.getAid())))
                    || (CardScheme.forAid(dfName) == CardScheme.MASTERCARD ||
                        CardScheme.forAid(dfName) == CardScheme.MASTERCARD_SECONDARY) ||
                    (CardScheme.forAid(originalCardAid) == CardScheme.MASTERCARD ||
                            CardScheme.forAid(originalCardAid) == CardScheme.MASTERCARD_SECONDARY) ||
                    (CardScheme.forAid(selectedAid) == CardScheme.MASTERCARD ||
                            CardScheme.forAid(selectedAid) == CardScheme.MASTERCARD_SECONDARY))) {
                // Pulse or Discover, by cardAid prefix or by the 0x84 scheme, returns the 0x84
                // value even when it is null; any other scheme returns cardAid.
                if (cardAid != null && (cardAid.startsWith(CardScheme.PULSE.getAid()) ||
                        cardAid.startsWith(CardScheme.DISCOVER.getAid())) ||
                        (CardScheme.forAid(dfName) == CardScheme.PULSE ||
                        CardScheme.forAid(dfName) == CardScheme.DISCOVER)) {
                    return dfName;
                }
                return cardAid;
            } else {
                // Mastercard: prefer the DF name, then the card's own AID
                if (dfName != null && !dfName.isEmpty()) {
                    return dfName;
                }
                if (originalCardAid != null && !originalCardAid.isEmpty()) {
                    return originalCardAid;
                }
            }
            // Reached when a Visa card lacks 0x9f06 or a Mastercard card has neither 0x84 nor
            // 0x4f; the 0x9f06 value is then returned.
            cardAid = selectedAid;
        }
        return cardAid;
    }


    void setIccData(String iccData) {
        this.iccData = iccData;
    }

    String getAtc() {
        return atc;
    }

    /**
     * Changes only amountCents; the text amount keeps its old value.
     */
    void setAmount(long actualTransactionAmount) {
        this.amountCents = actualTransactionAmount;
    }

    void addTag(EncodedField emvTag) {
        // Appends to the Vector created by the main constructor or read from a Parcel.
        emvTags.addElement(emvTag);
    }

    String getCardNumber() {
        return cardNumber;
    }

    public void setPrinter(NameValuePair printer) {
        this.printer = printer;
    }

    String getTerminalType() {
        return terminalType;
    }

    Vector<EncodedField> getEmvTags() {
        // Returns the live Vector, so changes by the caller alter this transaction's tags.
        return emvTags;
    }

    public void setPinPad(ValueKind pinPad) {
        this.pinPad = pinPad;
    }

    /**
     * Only sets the flag; like onlineProcessed and printed, it is never cleared by this class.
     */
    void markSigned() {
        signed = true;
    }

    public void setCardReader(PrintOption cardReader) {
        this.cardReader = cardReader;
    }

    boolean isSigned() {
        return signed;
    }

    public void setConfig(TerminalConfigParser2.ReaderMode config) {
        this.config = config;
    }

    void markOnlineProcessed() {
        onlineProcessed = true;
    }

    void setEntryMode(EntryMode entryMode) {
        this.entryMode = entryMode;
    }

    boolean isOnlineOnly() {
        // True only while onlineOnly is set and markOnlineProcessed has not run. onlineOnly=true
        // with onlineProcessed=false gives true; after markOnlineProcessed it gives false.
        return !onlineProcessed && onlineOnly;
    }

    void setApprovalStatus(ApprovalStatus status) {
        this.approvalStatus = status;
    }

    void setCvmMethod(CommitState method) {
        this.cvmMethod = method;
    }

    void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setIssuerScripts(List<EntityRef> issuerScripts) {
        this.issuerScripts = issuerScripts;
    }

    void setOnlineOnly(boolean onlineOnly) {
        this.onlineOnly = onlineOnly;
    }

    String getEmvData() {
        return emvData;
    }

    void setCryptogram(String cryptogram) {
        this.cryptogram = cryptogram;
    }

    boolean isOnlineProcessed() {
        return onlineProcessed;
    }

    void setFallbackUsed(boolean fallbackUsed) {
        this.fallbackUsed = fallbackUsed;
    }

    void markPrinted() {
        printed = true;
    }

    String getApplicationId() {
        return applicationId;
    }

    boolean isPrinted() {
        return printed;
    }

    void setVoiceAuth(boolean voiceAuth) {
        this.voiceAuth = voiceAuth;
    }

    boolean isFallbackUsed() {
        return fallbackUsed;
    }

    String getCryptogram() {
        return cryptogram;
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    public int describeContents() {
        return 0;
    }

    String getAuthorizationResponse() {
        return authorizationResponse;
    }

    void setEmvCardRead(boolean emvCardRead) {
        this.emvCardRead = emvCardRead;
    }

    MerchantConfig buildTransactionRequest() {
        TerminalSettings appContext = TerminalSettings.getInstance();
        PaymentType paymentType = PaymentType.Card;
        // CASH and CHEQUE map to their own payment types; every other entry mode, including null,
        // is a card payment.
        if (entryMode == EntryMode.CASH) {
            paymentType = PaymentType.Cash;
        } else if (entryMode == EntryMode.CHEQUE) {
            paymentType = PaymentType.Cheque;
        }
        // Passes the masked track from getTrack2 rather than the raw track field.
        return appContext.getMerchantAccounts().selectAccount(cardNumber, getTrack2(), paymentType, currency);
    }

    String getStan() {
        return stan;
    }

    String getIssuerAuthCode() {
        // Returns the name of the selected account's merchant, or null when no account or merchant
        // is found.
        String authCode = null;
        MerchantConfig acc = buildTransactionRequest();
        if (acc != null && acc.getMerchant() != null) {
            authCode = acc.getMerchant().getName();
        }
        return authCode;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    String getIssuerData() {
        return issuerData;
    }

    void setRefund(boolean refund) {
        this.refund = refund;
    }

    String getTransactionId() {
        return transactionId;
    }

    String getCashbackAmount() {
        return cashbackAmount;
    }

    void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public void setPinVerified(boolean pinVerified) {
        this.pinVerified = pinVerified;
    }

    String getAmountText() {
        // Combines the text amount and amountCents through EmvUtils.addToAmount.
        return EmvUtils.addToAmount(amount, amountCents);
    }

    String getFormattedCashback() {
        // currency must be non-null here and in the other formatting helpers. This class has no
        // setter for it, so it comes from the main constructor or a Parcel.
        return EmvUtils.formatAmountWithOffset(cashbackAmount, currency.getExponent(), 0);
    }

    void setAtc(String atc) {
        this.atc = atc;
    }

    public String getSignature() {
        return signature;
    }

    String getFormattedAmount() {
        // Cashback and other amount pass 0 as the last argument, while the main amount passes
        // amountCents.
        return EmvUtils.formatAmountWithOffset(amount, currency.getExponent(), amountCents);
    }

    public List<EntityRef> getIssuerScripts() {
        return issuerScripts;
    }

    void setCardNumber(String panAtt) {
        this.cardNumber = panAtt;
    }

    public NameValuePair getPrinter() {
        return printer;
    }

    String getFormattedOther() {
        return EmvUtils.formatAmountWithOffset(otherAmount, currency.getExponent(), 0);
    }

    boolean isEmvCardRead() {
        return emvCardRead;
    }

    void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    boolean isRefund() {
        return refund;
    }

    String getOtherAmount() {
        return otherAmount;
    }

    String getTsi() {
        return tsi;
    }

    void setTrack1(String track1) {
        this.track1 = track1;
    }

    String getDateTime() {
        // Formats amountCents with the currency exponent through EmvUtils.formatAmount; no date or
        // time is involved.
        return EmvUtils.formatAmount(currency.getExponent(), amountCents);
    }

    String getTvr() {
        return tvr;
    }

    long getAmountCents() {
        return amountCents;
    }

    String getIccData() {
        return iccData;
    }

    void setAuthorizationResponse(String authorizationResponse) {
        this.authorizationResponse = authorizationResponse;
    }

    CommitState getCvmMethod() {
        return cvmMethod;
    }

    /**
     * Writes in the order the Parcel constructor reads. printer, config, pinPad, cardReader,
     * pinVerified, onlineOnly, authCode, transactionId and every field declared from note downward
     * are not written, so they come back at their defaults.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeString(otherAmount);
        dest.writeString(stan);
        dest.writeSerializable(transactionType);
        dest.writeSerializable(entryMode);
        dest.writeSerializable(approvalStatus);
        dest.writeSerializable(cvmMethod);
        dest.writeLong(amountCents);
        dest.writeString(cardNumber);
        dest.writeString(terminalType);
        dest.writeSerializable(emvTags);

        boolean[] booleanArray = new boolean[]{signed, onlineProcessed, printed, refund, emvCardRead, voiceAuth, fallbackUsed};
        dest.writeBooleanArray(booleanArray);
        dest.writeString(track1);
        dest.writeString(track2);
        dest.writeString(cardholderName);
        dest.writeString(authorizationResponse);
        dest.writeString(reserved);
        dest.writeString(issuerData);
        dest.writeString(applicationId);
        dest.writeString(cryptogram);
        dest.writeString(atc);
        dest.writeSerializable(cvmList);
        dest.writeString(emvData);
        dest.writeString(cashbackAmount);
        dest.writeString(tvr);
        dest.writeString(tsi);
        dest.writeString(iccData);
        dest.writeSerializable(currency);
        dest.writeString(signature);
        dest.writeTypedList(issuerScripts);
        dest.writeString(cardholderName);
    }

    void setIssuerData(String issuerData) {
        this.issuerData = issuerData;
    }

    String getAuthCode() {
        return authCode;
    }

    EntryMode getEntryMode() {
        return entryMode;
    }

    public boolean isPinVerified() {
        return pinVerified;
    }

    void setCashbackAmount(String cashBackAmount) {
        this.cashbackAmount = cashBackAmount;
    }

    /**
     * Leaves emvTags, currency and the other fields unset; only the final otherAmount needs an
     * explicit null.
     */
    TransactionDetails()
    {
        this.otherAmount = null;
    }

    enum RequestType
    {
        Unknown, Authorised, PartiallyConfirmed, Confirmed, Voided, Delayed
    }

    /**
     * The constant names must cover every TerminalTransaction.RequestType name passed to
     * setRequestType, which maps by name.
     */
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
     * Shared by setTags(String), getTagList and the join in getTagsString; setTags(List) does not
     * touch it.
     */
    List<String> tags;
    private String extraData;
    private String receiptNumber;
    private String cardToken;
    private Currency2 cardInfo;

    private String message;

    private String approvedAmount;
    private String description;
    private String referenceId;
    private boolean isReversed;
    private BalanceDetails statusCode;

    void setReceiptNumber(String receiptNo)
    {
        this.receiptNumber = receiptNo;
    }

    Currency2 getCardInfo()
    {
        return cardInfo;
    }

    void setTags(String newValue)
    {
        // A null or empty value resets the list to empty; any other value appends to the existing
        // list rather than replacing it.
        if (newValue == null || newValue.length() == 0)
        {
            tags = new ArrayList<>();
            return;
        }
        if (tags == null)
        {
            tags = new ArrayList<>();
        }

        // Example: "a,,b" appends a and b, skipping the empty middle item; duplicates are kept.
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

    BalanceDetails getStatusCode()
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

    /**
     * Returns the live list, or null if setTags(String) was never called.
     */
    List<String> getTagList()
    {
        return tags;
    }

    String getTagsString()
    {
        String returnValue = "";
        // A null or empty list gives ""; otherwise items are joined with commas, so [a, b] gives
        // a,b.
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

    /**
     * The message that completes a transaction on the pin pad, kept with its request data.
     */
    void setRequestType(TerminalTransaction.RequestType messageType)
    {
        // valueOf maps by constant name and throws IllegalArgumentException for a name that
        // ApprovalDetail lacks. The value goes into the lazily created TerminalInfo.
        requestData().setCapabilities(ApprovalDetail.valueOf(messageType.name()));
    }

    /**
     * The card and pin pad tags that go with the completing message.
     */
    void setTags(List<EncodedField> requestTags)
    {
        // Unlike setTags(String), this overload leaves the tags field alone and passes the list to
        // the request data.
        requestData().setApplications(requestTags);
    }

    /**
     * The session's own tags, under the names they are sent with.
     */
    void setExtraTags(List<CustomField> extraTags)
    {
        requestData().setTagList(extraTags);
    }

    private TerminalInfo requestData()
    {
        // Created on first use, so setRequestType, setTags(List) and setExtraTags all write into
        // the same object. setProcessorInfo replaces it, and values set earlier stay with the old
        // object.
        if (processorInfo == null)
        {
            processorInfo = new TerminalInfo();
        }
        return processorInfo;
    }

    void setCardInfo(Currency2 info)
    {
        this.cardInfo = info;
    }

    void setErrorInfo(Transaction info)
    {
        this.errorInfo = info;
    }

    void setStatusCode(BalanceDetails code)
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

    /**
     * This overload sets the local requestType field; the TerminalTransaction.RequestType overload
     * writes into the request data instead.
     */
    void setRequestType(RequestType requestType)
    {
        this.requestType = requestType;
    }

    void setResponseType(ResponseType responseType)
    {
        this.responseType = responseType;
    }

    void setTypeFromWire(TransactionType2 responseType)
    {
        // Only SALE, REFUND and ACCOUNT_VERIFICATION are mapped; any other type leaves
        // responseType as it was.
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

    void setMessage(String message)
    {
        // Stores into extraData, which getExtraData returns, not into message.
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

    void setApprovedAmount(String approvedAmount)
    {
        this.approvedAmount = approvedAmount;
    }

    String getApprovedAmount()
    {
        return approvedAmount;
    }

    void setNoteText(String message)
    {
        // Stores into description, read back by getDescription.
        this.description = message;
    }

    String getDescription()
    {
        return description;
    }

    void setDescription(String description)
    {
        // Stores into message, read back by getMessage.
        this.message = description;
    }
}
