/*
 * Parcelable transaction response holding the approval status, merchant, terminal and transaction
 * IDs, reference number, card receipt and entry mode. The auth code, receipt note and reply
 * controller are set after construction through setters. Only the constructor fields are written
 * to a parcel, in a fixed order that the parcel constructor reads back. The auth code, receipt
 * note and reply are not written, so they are null after unparcelling.
 */
package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

class ResponseData implements Parcelable {

    private String authCode;
    private ApprovalStatus status;
    private String referenceNumber;
    private String merchantId;
    private String transactionId;
    private String terminalId;
    private String receiptNote;
    private Receipt card;
    private Currency2 entryMode;
    private ToolbarController reply;

    /**
     * The transaction and receipt arguments are stored as transactionId and card.
     */
    ResponseData(ApprovalStatus status, String merchantId, String terminalId, String cemTranId, String rrn, Receipt receipt, Currency2 entryMode) {
        this.status = status;
        this.merchantId = merchantId;
        this.terminalId = terminalId;
        this.transactionId = cemTranId;
        this.referenceNumber = rrn;
        this.card = receipt;
        this.entryMode = entryMode;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Subclasses call this first and then read
     * their own entries after it.
     */
    protected ResponseData(Parcel in) {
        status = (ApprovalStatus) in.readSerializable();
        entryMode = (Currency2) in.readSerializable();
        merchantId = in.readString();
        terminalId = in.readString();
        transactionId = in.readString();
        referenceNumber = in.readString();
        card = in.readParcelable(Receipt.class.getClassLoader());
    }

    /**
     * The reply controller is not parcelled.
     */
    void setReply(ToolbarController disconnect) {
        reply = disconnect;
    }

    void setCard(Receipt card) {
        this.card = card;
    }

    void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setReceiptNote(String receiptNote) {
        this.receiptNote = receiptNote;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the parcel constructor; subclasses append their own entries after
     * these.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(status);
        dest.writeSerializable(entryMode);
        dest.writeString(merchantId);
        dest.writeString(terminalId);
        dest.writeString(transactionId);
        dest.writeString(referenceNumber);
        dest.writeParcelable(card, flags);
    }

    public static final Creator<ResponseData> CREATOR = new Creator<ResponseData>() {
        @Override
        public ResponseData createFromParcel(Parcel in) {
            return new ResponseData(in);
        }

        @Override
        public ResponseData[] newArray(int size) {
            return new ResponseData[size];
        }
    };

    /**
     * Lets the terminal ID be replaced after construction; the new value is what gets parcelled.
     */
    void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public Currency2 getEntryMode() {
        return entryMode;
    }

    public ApprovalStatus getStatus() {
        return status;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public Receipt getCard() {
        return card;
    }

    public ToolbarController getReply() {
        return reply;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getReceiptNote() {
        return receiptNote;
    }
}
