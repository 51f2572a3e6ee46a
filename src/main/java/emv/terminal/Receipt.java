/*
 * Builds the text of a payment receipt from a TransactionDetails. The transaction constructor
 * parses optional XML extras and sets up the label and override maps. It then has buildFields turn
 * the transaction into keyed OperationResult lines, whose order in fieldOrder is the print order.
 * buildText walks that order, asks resolveOverride for each line's caption and resolveValue for
 * its text, lets an optional ReceiptContext supply replacement wording, and ends with the copy
 * label. The static create factory picks a receipt type by comparing acquirer and provider ids,
 * falling back to this base type, and instances cross Android components as a Parcelable.
 */
package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import elnofen.client.EncodedField;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

class Receipt implements Parcelable {

    /* <editor-fold desc="Label keys"> */
    final String SALE = "SALE";
    /**
     * These texts equal the keys used by createLabels and buildKnownLabels, but the lookups in
     * this class spell the keys as string literals rather than reading these fields.
     */
    final String REFUND = "REFUND";
    final String ACCOUNT_VERIFICATION = "ACCOUNT VERIFICATION";
    final String CASH = "CASH";
    final String CHEQUE = "CHEQUE";
    final String SWIPE = "SWIPE";
    final String KEYED = "KEYED";
    final String CONTACTLESS = "CONTACTLESS";
    final String VISA_CONTACTLESS = "VISA CONTACTLESS";
    final String ICC = "ICC";
    final String NO_CARDHOLDER_VERIFICATION = "NO CARDHOLDER VERIFICATION";
    final String PIN_AND_SIGNATURE_VERIFIED = "PIN & SIGNATURE VERIFIED";
    final String PIN_VERIFIED = "PIN VERIFIED";
    final String SIGNATURE_VERIFIED = "SIGNATURE VERIFIED";
    final String CONSUMER_DEVICE_VERIFICATION = "CONSUMER DEVICE VERIFICATION";
    final String APPROVED = "APPROVED";
    final String PARTIAL_APPROVAL = "***PARTIAL APPROVAL***";
    final String DECLINED = "DECLINED";
    final String VOIDED = "VOIDED";
    final String RETAIN_RECORDS = "Please retain for your records";
    final String SIGN_BELOW = "Please sign below";
    final String CUSTOMER_COPY = "Customer Copy";
    final String MERCHANT_COPY = "Merchant Copy";
    final String UNKNOWN = "UNKNOWN";
    final int NOT_FOUND = -1;
    /* </editor-fold> */

    /* <editor-fold desc="A Object members"> */
    HashMap<String, OperationResult> fields;

    /**
     * Keys of fields in print order; buildText, numberFields and applyOverrides all walk this
     * list, so a key stored in fields but absent here, such as cem.receipt.transactioncurrency, is
     * never printed or numbered.
     */
    ArrayList<String> fieldOrder;
    /* </editor-fold> */

    /* <editor-fold desc="B Transaction objects"> */
    Currency2 currency;
    /**
     * Source of every value buildFields reads; it is also parcelled so a restored receipt can
     * recover its currency.
     */
    TransactionDetails transaction;
    /**
     * Settings singleton read by buildFields for header, footer and merchant name, and by
     * requiresSignature; only the transaction constructor assigns it.
     */
    TerminalSettings config;
    /**
     * Maps each item id to its text, parsed from the transaction's auth-code XML; it stays null
     * when that XML is absent.
     */
    HashMap<String, String> additionalData;
    /**
     * When true, buildFields leaves out the entry-mode line but still uses the entry mode to
     * decide whether to add the merchant number.
     */
    boolean hideSource;
    /* </editor-fold> */

    /* <editor-fold desc="C Temp objects"> */
    HashMap<String, String> overrides;
    /**
     * Maps each fixed English key to the text printed for it; all other code looks texts up here
     * by key, so a subclass's createLabels must keep every key even when it changes the text, or
     * lookups yield null.
     */
    HashMap<String, String> labels;

    /**
     * Reads values in exactly the order writeToParcel writes them: field order list, transaction,
     * entry count, then key and OperationResult pairs; a change on either side must be mirrored on
     * the other.
     */
    protected Receipt(Parcel in) {

        /* <editor-fold desc="A Object members"> */
        fieldOrder = new ArrayList<>();
        in.readList(fieldOrder, null);
        /* </editor-fold> */

        /* <editor-fold desc="B Transaction objects"> */
        transaction = in.readParcelable(TransactionDetails.class.getClassLoader());
        // Currency is not parcelled but recovered from the restored transaction, so the
        // transaction has to be read first.
        currency = transaction.getCurrency();
        /* </editor-fold> */

        /* <editor-fold desc="C Temp objects"> */
        fields = new HashMap<>();
        int len = in.readInt();
        for (int i = 0; i < len; i++) {
            String key = in.readString();
            OperationResult value = in.readParcelable(OperationResult.class.getClassLoader());

            fields.put(key, value);
        }
        // labels must exist before buildKnownLabels, which reads it; config, hideSource,
        // additionalData and cache are not in the parcel and keep their field defaults.
        labels = createLabels();
        knownLabels = buildKnownLabels();
        overrides = createOverrides();
        /* </editor-fold> */

    }

    // =============================================================================================
    // Constructors
    // =============================================================================================
    /**
     * Recipt constructor
     *
     * @param transaction  TransactionDetails
     * @param hideSourceOp Boolean
     */
    Receipt(TransactionDetails transaction, boolean hideSourceOp) {
        this.currency = transaction.getCurrency();
        this.config = TerminalSettings.getInstance();

        fields = new HashMap<>();
        cache = new HashMap<>();

        this.transaction = transaction;

        // transaction is assigned before this because parseAdditionalData reads its auth code; a
        // parse failure is only logged, so construction goes on with whatever items were stored
        // before the error.
        try {
            this.parseAdditionalData();
        } catch (XmlPullParserException ex) {
            timber.log.Timber.w(ex, "Failed to parse additional receipt data");
        } catch (IOException ex) {
            timber.log.Timber.w(ex, "Failed to parse additional receipt data");
        }

        // hideSource and labels are read by buildFields, and knownLabels needs labels, so all are
        // set first; createOverrides and createLabels are overridable and run inside this
        // constructor, so a subclass version runs before that subclass's own field initializers
        // and must not depend on them.
        hideSource = hideSourceOp;

        overrides = createOverrides();
        labels = createLabels();
        knownLabels = buildKnownLabels();

        fieldOrder = new ArrayList<>();
        buildFields(transaction);
    }
    // =============================================================================================

    // Numbers the present fields in display order, starting at 1
    private void numberFields() {

        int offset = 0;
        // Keys in the order list with no field are skipped without using up a number, e.g. order
        // header, nameandaddress, cvm with no header field gives nameandaddress 1 and cvm 2.
        for (String field : getFieldOrder()) {
            if (fields.containsKey(field)) {
                OperationResult item = fields.get(field);
                item.setRetryCount(++offset);
            }
        }
    }

    // Picks the receipt layout matching the acquirer and provider
    static Receipt create(TransactionDetails transaction) {
        String acquirerId;
        String providerId;

        // The test ids are used only when both are set; if either is null, both ids come from the
        // merchant config built from the transaction. The ids must be non-null, since
        // equalsIgnoreCase is called on them.
        TerminalSettings config = TerminalSettings.getInstance();
        if (config.getTestReceiptSelectorAcquirerOverride() != null &&
                config.getTestReceiptSelectorProviderOverride() != null) {
            acquirerId = config.getTestReceiptSelectorAcquirerOverride();
            providerId = config.getTestReceiptSelectorProviderOverride();
        } else {
            MerchantConfig mc = transaction.buildTransactionRequest();
            acquirerId = mc.getAcquirer().getId();
            providerId = mc.getProvider().getId();
        }

        // && binds tighter than ||, so each test accepts either of two acquirer/provider pairs
        // compared case-insensitively, and the first matching type in this listed order wins.
        if (acquirerId.equalsIgnoreCase(ReceiptTemplate.swipeAppIdB) && providerId.equalsIgnoreCase(ReceiptTemplate.chipAppIdB)
                || acquirerId.equalsIgnoreCase(ReceiptTemplate.swipeAppIdA)
                && providerId.equalsIgnoreCase(ReceiptTemplate.chipAppIdA)) {
            return new ReceiptTemplate(transaction);
        }

        if (acquirerId.equalsIgnoreCase(CemReceipt3.thirdAppId)
                && providerId.equalsIgnoreCase(CemReceipt3.fourthAppId)
                || acquirerId.equalsIgnoreCase(CemReceipt3.firstAppId)
                && providerId.equalsIgnoreCase(CemReceipt3.secondAppId)) {
            return new CemReceipt3(transaction);
        }

        if (acquirerId.equalsIgnoreCase(ChipReceiptDetails.swipeGuidAlt)
                && providerId.equalsIgnoreCase(ChipReceiptDetails.chipGuidAlt)
                || acquirerId.equalsIgnoreCase(ChipReceiptDetails.swipeGuid)
                && providerId.equalsIgnoreCase(ChipReceiptDetails.chipGuid)) {
            return new ChipReceiptDetails(transaction);
        }

        if (acquirerId.equalsIgnoreCase(CardReceipt.secondaryGuid)
                && providerId.equalsIgnoreCase(CardReceipt.quaternaryGuid)
                || acquirerId.equalsIgnoreCase(CardReceipt.primaryGuid)
                && providerId.equalsIgnoreCase(CardReceipt.tertiaryGuid)) {
            return new CardReceipt(transaction);
        }

        if (acquirerId.equalsIgnoreCase(CardholderReceipt.PRIMARY_APP_GUID)
                && providerId.equalsIgnoreCase(CardholderReceipt.ALT_APP_GUID)
                || acquirerId.equalsIgnoreCase(CardholderReceipt.SECONDARY_APP_GUID)
                && providerId.equalsIgnoreCase(CardholderReceipt.PRIMARY_APP_GUID_ALT)) {
            return new CardholderReceipt(transaction);
        }

        if (acquirerId.equalsIgnoreCase(ReceiptBuilder.kernelIdSecond) && providerId
                .equalsIgnoreCase(ReceiptBuilder.kernelIdFourth)
                || acquirerId.equalsIgnoreCase(ReceiptBuilder.kernelIdFirst)
                && providerId.equalsIgnoreCase(ReceiptBuilder.kernelIdThird)) {
            return new ReceiptBuilder(transaction);
        }

        if (acquirerId.equalsIgnoreCase(CemReceipt2.serviceUuidTwo)
                && providerId.equalsIgnoreCase(CemReceipt2.serviceUuidFour)
                || acquirerId.equalsIgnoreCase(CemReceipt2.serviceUuidOne)
                && providerId.equalsIgnoreCase(CemReceipt2.serviceUuidThree)) {
            return new CemReceipt2(transaction);
        }

        // No pair matched, so the base layout is used with the entry-mode line shown.
        return new Receipt(transaction, false);
    }

    // =============================================================================================
    // Helper Functions
    // =============================================================================================
    private ArrayList<String> knownLabels;

    /**
     * Collects the current texts of 19 label keys, so a text changed in createLabels changes what
     * counts as known; resolveValue uses this list to pass such texts through unchanged when there
     * is no context, and a key missing from labels adds null.
     */
    private ArrayList<String> buildKnownLabels() {
        ArrayList<String> result = new ArrayList<>();
        result.add(labels.get("CASH"));
        result.add(labels.get("CHEQUE"));
        result.add(labels.get("SWIPE"));
        result.add(labels.get("KEYED"));
        result.add(labels.get("ICC"));
        result.add(labels.get("CONTACTLESS"));
        result.add(labels.get("SALE"));
        result.add(labels.get("REFUND"));
        result.add(labels.get("ACCOUNT VERIFICATION"));
        result.add(labels.get("NO CARDHOLDER VERIFICATION"));
        result.add(labels.get("PIN & SIGNATURE VERIFIED"));
        result.add(labels.get("PIN VERIFIED"));
        result.add(labels.get("SIGNATURE VERIFIED"));
        result.add(labels.get("CONSUMER DEVICE VERIFICATION"));
        result.add(labels.get("APPROVED"));
        result.add(labels.get("***PARTIAL APPROVAL***"));
        result.add(labels.get("DECLINED"));
        result.add(labels.get("VOIDED"));
        result.add(labels.get("Please retain for your records"));
        return result;
    }
    // =============================================================================================

    // =============================================================================================
    // Protected functions
    // =============================================================================================
    protected int indexOf(String key) {
        // Case-insensitive linear search over the print order that returns -1 when absent, e.g.
        // CEM.RECEIPT.CVM finds cem.receipt.cvm.
        for (int i = 0; i < fieldOrder.size(); i++) {
            if (fieldOrder.get(i).equalsIgnoreCase(key)) {
                return i;
            }
        }
        return -1;
    }

    protected String resolveValue(OperationResult operationMessage, String k, ReceiptContext ctx) {
        String value;
        String key = k;
        // Without a context, any known label text is returned as is; this guard also keeps the
        // chain below from calling getters on a null ctx, because every text that chain tests is
        // in knownLabels.
        if (ctx == null && knownLabels.contains(operationMessage.getMessage())) {
            value = operationMessage.getMessage();
        } else if ((value = operationMessage.getMessage()).equals(this.labels.get("CASH"))) {
            value = ctx.getCashText();
        } else if (value.equals(this.labels.get("CHEQUE"))) {
            value = ctx.getChequeText();
        } else if (value.equals(this.labels.get("CONTACTLESS"))) {
            value = ctx.getContactlessText();
        } else if (value.equals(this.labels.get("SALE"))) {
            value = ctx.getSaleText();
        } else if (value.equals(this.labels.get("REFUND"))) {
            value = ctx.getRefundText();
        } else if (value.equals(this.labels.get("ACCOUNT VERIFICATION"))) {
            value = ctx.getAccountVerificationText();
        } else if (value.equals(this.labels.get("PIN & SIGNATURE VERIFIED"))) {
            value = ctx.getPinAndSignatureText();
        } else if (value.equals(this.labels.get("PIN VERIFIED"))) {
            value = ctx.getPinVerifiedText();
        } else if (value.equals(this.labels.get("SIGNATURE VERIFIED"))) {
            value = ctx.getSignatureVerifiedText();
        } else if (value.equals(this.labels.get("CONSUMER DEVICE VERIFICATION"))) {
            value = ctx.getConsumerDeviceText();
        } else if (value.equals(this.labels.get("NO CARDHOLDER VERIFICATION"))) {
            value = ctx.getNoCvmText();
        } else if (value.equals(this.labels.get("APPROVED"))) {
            value = ctx.getApprovedText();
        } else if (value.equals(this.labels.get("***PARTIAL APPROVAL***"))) {
            value = ctx.getPartialApprovalText();
        } else if (value.equals(this.labels.get("DECLINED"))) {
            value = ctx.getDeclinedText();
        } else if (value.equals(this.labels.get("Please retain for your records"))) {
            value = ctx.getRetainText();
        }

        // A context getter that returns null falls back to the stored message.
        if (value == null) {
            value = operationMessage.getMessage();
        }

        // The four amount keys get the currency's char code prefixed, e.g. a code of $ and a total
        // of 12.50 print as $12.50; the keys must be matched with their existing spelling.
        if (key.equals("cem.receipt.transcationtotal") || key
                .equals("cem.receipt.transcationavailableofflinespendingamount") || key
                .equals("cem.receipt.partialamountauthorised") || key.equals("cem.receipt.gratuity")) {
            value = this.currency.getCharCode() + value;
        }
        return value;
    }

    /**
     * Context wording wins when present; the text is upper-cased with the device locale, then four
     * empty lines leave room to sign above a dotted rule, e.g. Please sign below becomes PLEASE
     * SIGN BELOW followed by the gap and the rule.
     */
    protected String buildSignatureLine(ReceiptContext ctx, boolean internal) {
        String sbLine = null;

        if (ctx != null) {
            sbLine = ctx.getSignBelowText();
        }

        if (sbLine == null) {
            sbLine = this.labels.get("Please sign below");
        }

        sbLine = sbLine.toUpperCase(Locale.getDefault()) + "\n";

        sbLine += "\n\n\n\n.............................\n";
        return sbLine;
    }
    // =============================================================================================
    // Public functions
    // =============================================================================================
    public String getText(boolean isMerchantCopy) {
        // Passes no context, so labels print in their stored wording and captions come only from
        // overrides or each field's own code.
        return buildText(null, isMerchantCopy);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected HashMap<String, String> createLabels() {
        // Default is an identity map built freshly by both constructors; a subclass may return
        // reworded texts for these keys.
        HashMap<String, String> result = new HashMap<>();
        result.put("SALE", "SALE");
        result.put("REFUND", "REFUND");
        result.put("ACCOUNT VERIFICATION", "ACCOUNT VERIFICATION");
        result.put("CASH", "CASH");
        result.put("CHEQUE", "CHEQUE");
        result.put("SWIPE", "SWIPE");
        result.put("KEYED", "KEYED");
        result.put("CONTACTLESS", "CONTACTLESS");
        result.put("VISA CONTACTLESS", "VISA CONTACTLESS");
        result.put("ICC", "ICC");
        result.put("NO CARDHOLDER VERIFICATION", "NO CARDHOLDER VERIFICATION");
        result.put("PIN & SIGNATURE VERIFIED", "PIN & SIGNATURE VERIFIED");
        result.put("PIN VERIFIED", "PIN VERIFIED");
        result.put("SIGNATURE VERIFIED", "SIGNATURE VERIFIED");
        result.put("CONSUMER DEVICE VERIFICATION", "CONSUMER DEVICE VERIFICATION");
        result.put("APPROVED", "APPROVED");
        result.put("***PARTIAL APPROVAL***", "***PARTIAL APPROVAL***");
        result.put("DECLINED", "DECLINED");
        result.put("VOIDED", "VOIDED");
        result.put("Please retain for your records", "Please retain for your records");
        result.put("Please sign below", "Please sign below");
        result.put("Merchant Copy", "Merchant Copy");
        result.put("Customer Copy", "Customer Copy");
        result.put("UNKNOWN", "UNKNOWN");
        return result;
    }

    HashMap<String, String> readAttributes(XmlPullParser receiptXMLParser) {
        // Copies every attribute of the parser's current tag by name; XmlPullParser reports a
        // count of -1 when the event is not START_TAG, so the map is then empty, and with
        // namespace awareness the names carry no prefix.
        HashMap<String, String> result = new HashMap<>();

        for (int i = 0; i < receiptXMLParser.getAttributeCount(); i++) {
            result.put(receiptXMLParser.getAttributeName(i),
                    receiptXMLParser.getAttributeValue(i));
        }

        return result;
    }

    protected void buildFields(TransactionDetails transaction) {
        // Each step that adds a line stores an OperationResult in fields and appends its key to
        // fieldOrder, so the order of these steps is the printed order; the first OperationResult
        // argument is the caption resolveOverride falls back to, and null prints the text alone.
        // Header and footer turn the two-character sequence backslash-n into a real line break,
        // e.g. Shop\nTown prints on two lines.
        if (config.getReceiptHeader() != null) {
            OperationResult message = new OperationResult(null,
                    config.getReceiptHeader().replace("\\n", "\n"), Requirement.Optional);
            fields.put("cem.receipt.header", message);
            fieldOrder.add("cem.receipt.header");
        }

        // The merchant name and address line is always added, unlike the optional header.
        OperationResult message = new OperationResult(null,
                config.getMerchantNameAddress(), Requirement.Mandatory);
        fields.put("cem.receipt.nameandaddress", message);
        fieldOrder.add("cem.receipt.nameandaddress");

        if (transaction.getCardNumber() != null) {
            message = new OperationResult("AID", transaction.getCardNumber(),
                    Requirement.Mandatory);
            fields.put("cem.receipt.applicationid", message);
            fieldOrder.add("cem.receipt.applicationid");
        }

        if (transaction.getTerminalType() != null) {
            message = new OperationResult(null, transaction.getTerminalType(),
                    Requirement.Mandatory);
            fields.put("cem.receipt.app.preferred.name", message);
            fieldOrder.add("cem.receipt.app.preferred.name");
        }

        if (transaction.getTrack1() != null) {
            message = new OperationResult("Card", transaction.getTrack1(),
                    Requirement.Mandatory);
            fields.put("cem.receipt.maskedcardnumber", message);
            fieldOrder.add("cem.receipt.maskedcardnumber");
        }

        if (transaction.getAuthorizationResponse() != null) {
            message = new OperationResult("PAN Seq No", transaction.getAuthorizationResponse(),
                    Requirement.Mandatory);
            fields.put("cem.receipt.pansequencenumber", message);
            fieldOrder.add("cem.receipt.pansequencenumber");
        }

        // source is worked out even when hideSource is set, because the merchant-number decision
        // below still needs it; an entry mode outside the listed ones yields the UNKNOWN label.
        String source;
        if (transaction.getEntryMode() == EntryMode.ICC) {
            source = this.labels.get("ICC");
        } else if (transaction.getEntryMode() == EntryMode.MAG) {
            source = this.labels.get("SWIPE");
        } else if (transaction.getEntryMode() == EntryMode.KEYED) {
            source = this.labels.get("KEYED");
        } else if (transaction.getEntryMode() == EntryMode.CONTACTLESS) {
            source = this.labels.get("CONTACTLESS");
        } else if (transaction.getEntryMode() == EntryMode.CONTACTLESS_VISA) {
            source = this.labels.get("VISA CONTACTLESS");
        } else if (transaction.getEntryMode() == EntryMode.CASH) {
            source = this.labels.get("CASH");
        } else if (transaction.getEntryMode() == EntryMode.CHEQUE) {
            source = this.labels.get("CHEQUE");
        } else {
            source = this.labels.get("UNKNOWN");
        }

        if (source != null && !hideSource) {
            message = new OperationResult(null, source, Requirement.Mandatory);
            fields.put("cem.receipt.transactionsource", message);
            fieldOrder.add("cem.receipt.transactionsource");
        }

        if (transaction.getTransactionType() == TransactionType2.SALE) {
            message = new OperationResult(null, this.labels.get(
                    "SALE"), Requirement.Mandatory);
        } else if (transaction.getTransactionType() == TransactionType2.REFUND) {
            message = new OperationResult(null, this.labels.get(
                    "REFUND"), Requirement.Mandatory);
        } else if (transaction.getTransactionType() == TransactionType2.ACCOUNT_VERIFICATION) {
            message = new OperationResult(null, this.labels.get(
                    "ACCOUNT VERIFICATION"), Requirement.Mandatory);
        } else {
            message = null;
        }

        if (message != null) {
            fields.put("cem.receipt.transactiontype", message);
            fieldOrder.add("cem.receipt.transactiontype");
        }

        // Amount lines are skipped for account verification and for fallback transactions; the
        // currency field is stored but not appended to fieldOrder.
        if (transaction.getTransactionType() != TransactionType2.ACCOUNT_VERIFICATION
                && !transaction.isFallbackUsed()) {
            message = new OperationResult(null, this.currency.getCharCode(),
                    Requirement.Mandatory);
            fields.put("cem.receipt.transactioncurrency", message);

            // Gratuity appears only when getAmountCents is positive; zero or a negative value adds
            // no line.
            if (transaction.getAmountCents() > 0) {
                message = new OperationResult("Gratuity", transaction.getDateTime(),
                        Requirement.Mandatory);

                fields.put("cem.receipt.gratuity", message);
                fieldOrder.add("cem.receipt.gratuity");
            }

            String key;
            // Partial approval shows the partially authorised amount in place of the total; both
            // keys get the currency prefix in resolveValue.
            if (transaction.getApprovalStatus() == ApprovalStatus.PartialApproval) {
                message = new OperationResult("Partial Amount Authorised", transaction
                        .getFormattedOther(), Requirement.Mandatory);
                key = "cem.receipt.partialamountauthorised";
            } else {
                message = new OperationResult("Total", transaction.getFormattedAmount(),
                        Requirement.Mandatory);
                key = "cem.receipt.transcationtotal";
            }
            fields.put(key, message);
            fieldOrder.add(key);
        }

        // The balance line depends only on a cashback amount being present, even outside the
        // amount block above, and buildText drops it from the merchant copy.
        if (transaction.getCashbackAmount() != null) {
            message = new OperationResult("Balance", transaction.getFormattedCashback(),
                    Requirement.Mandatory);
            fields.put("cem.receipt.transcationavailableofflinespendingamount", message);
            fieldOrder.add("cem.receipt.transcationavailableofflinespendingamount");
        }

        // This branch is taken when signed, online processed or printed is set, when the
        // transaction is online-only on a type other than CemReceipt, or when the entry mode is
        // not a card mode. Inside it, with none of the three flags set, no CVM line is added, e.g.
        // for cash. Otherwise a card entry with no flags prints NO CARDHOLDER VERIFICATION, e.g.
        // ICC with every flag false.
        if (((transaction.isOnlineOnly() && !(this instanceof CemReceipt)) || transaction
                .isSigned()) || transaction.isOnlineProcessed() || transaction.isPrinted() || (transaction
                .getEntryMode() != EntryMode.ICC && transaction.getEntryMode() != EntryMode.MAG &&
                transaction.getEntryMode() != EntryMode.CONTACTLESS && transaction
                        .getEntryMode() != EntryMode.CONTACTLESS_VISA)) {
            // The flags are tested in this order: isSigned with isOnlineProcessed gives the
            // combined text, isSigned alone maps to PIN VERIFIED, isOnlineProcessed alone to
            // SIGNATURE VERIFIED, and isPrinted to consumer device verification.
            if (transaction.isSigned() && transaction.isOnlineProcessed()) {
                message = new OperationResult(null, this.labels.get(
                        "PIN & SIGNATURE VERIFIED"), Requirement.Mandatory);
            } else if (transaction.isSigned()) {
                message = new OperationResult(null, this.labels.get(
                        "PIN VERIFIED"), Requirement.Mandatory);
            } else if (transaction.isOnlineProcessed()) {
                message = new OperationResult(null, this.labels.get(
                        "SIGNATURE VERIFIED"), Requirement.Mandatory);
            } else if (transaction.isPrinted()) {
                message = new OperationResult(null, this.labels.get(
                        "CONSUMER DEVICE VERIFICATION"), Requirement.Mandatory);
            } else {
                message = null;
            }
        } else {
            message = new OperationResult(null, this.labels.get(
                    "NO CARDHOLDER VERIFICATION"), Requirement.Mandatory);
        }

        if (message != null) {
            fields.put("cem.receipt.cvm", message);
            fieldOrder.add("cem.receipt.cvm");
        }

        // Any status other than these three leaves out the result line; a declined transaction
        // whose commit state is Void or UnCommittedVoid prints VOIDED instead of DECLINED.
        if (transaction.getApprovalStatus() == ApprovalStatus.Approved) {
            message = new OperationResult(null, this.labels.get("APPROVED"),
                    Requirement.Mandatory);
        } else if (transaction.getApprovalStatus() == ApprovalStatus.PartialApproval) {
            message = new OperationResult(null, this.labels.get(
                    "***PARTIAL APPROVAL***"), Requirement.Mandatory);
        } else if (transaction.getApprovalStatus() == ApprovalStatus.Declined) {
            if (transaction.getCvmMethod() == CommitState.Void || transaction
                    .getCvmMethod() == CommitState.UnCommittedVoid) {
                message = new OperationResult(null, this.labels.get(
                        "VOIDED"), Requirement.Mandatory);
            } else {
                message = new OperationResult(null, this.labels.get("DECLINED"),
                        Requirement.Mandatory);
            }
        } else {
            message = null;
        }

        if (message != null) {
            fields.put("cem.receipt.result", message);
            fieldOrder.add("cem.receipt.result");
        }

        if (transaction.getEmvData() != null) {
            // The auth code is left out for declined transactions and for the Void state;
            // UnCommittedVoid alone does not suppress it.
            if (transaction.getCvmMethod() != CommitState.Void && transaction
                    .getApprovalStatus() != ApprovalStatus.Declined) {
                message = new OperationResult("Auth Code", transaction.getEmvData(),
                        Requirement.Mandatory);
                fields.put("cem.receipt.authcode", message);
                fieldOrder.add("cem.receipt.authcode");
            }
        }

        if (transaction.getApplicationId() != null) {
            String csSub = transaction.getApplicationId();
            // Ref keeps at most the first 12 characters, e.g. ABCDEFGHIJKLMN prints as
            // ABCDEFGHIJKL, while shorter ids are kept whole.
            if (csSub.length() >= 12) {
                csSub = csSub.substring(0, 12);
            }
            message = new OperationResult("Ref", csSub,
                    Requirement.Mandatory);
            fields.put("cem.receipt.cereference", message);
            fieldOrder.add("cem.receipt.cereference");
        }

        // The merchant number is added for every source except texts equal to CASH or CHEQUE
        // ignoring case; this compares against literal texts, not the labels map, and a null
        // source adds no merchant line.
        if (source != null && !source.equalsIgnoreCase("CASH") && !source
                .equalsIgnoreCase("CHEQUE")) {
            addMerchantNumber(transaction);
        }

        // Keeps the last four characters and replaces everything before them with four asterisks,
        // e.g. "12345678" becomes "****5678". An id of four characters or fewer (none before the
        // terminal is registered) gets the asterisks prepended.
        if (transaction.getIssuerData() != null) {
            StringBuffer sb = new StringBuffer(transaction.getIssuerData());
            sb.replace(0, Math.max(0, transaction.getIssuerData().length() - 4), "****");
            String tid = sb.toString();

            message = new OperationResult("TID", tid, Requirement.Mandatory);
            fields.put("cem.receipt.terminalid", message);
            fieldOrder.add("cem.receipt.terminalid");
        }

        // The date and time line takes getStan and is always added with no caption.
        message = new OperationResult(null, transaction.getStan(), Requirement.Mandatory);
        fields.put("cem.receipt.datetime", message);
        fieldOrder.add("cem.receipt.datetime");

        // Retention text is always added as an optional line and is one of the labels a context
        // can reword.
        message = new OperationResult(null, this.labels.get(
                "Please retain for your records"), Requirement.Optional);
        fields.put("cem.receipt.retention", message);
        fieldOrder.add("cem.receipt.retention");

        if (config.getReceiptFooter() != null) {
            message = new OperationResult(null, config.getReceiptFooter().replace("\\n", "\n"), Requirement.Optional);
            fields.put("cem.receipt.footer", message);
            fieldOrder.add("cem.receipt.footer");
        }
    }

    protected String resolveOverride(OperationResult em, String key, ReceiptContext ctx) {
        // Chooses the caption printed before the colon. An entry in overrides wins even when its
        // value is null; with a context, each of the 12 listed keys returns the context's text
        // directly, so a null from it prints the line without a caption instead of falling back;
        // any other key, or no context, uses the field's own code.
        if (overrides.containsKey(key)) {
            return overrides.get(key);
        } else if (ctx != null) {
            if (key.equals("cem.receipt.maskedcardnumber")) {
                return ctx.getMaskedCardNumber();
            }
            if (key.equals("cem.receipt.pansequencenumber")) {
                return ctx.getPanSequenceNumber();
            }
            if (key.equals("cem.receipt.gratuity")) {
                return ctx.getGratuityText();
            }
            if (key.equals("cem.receipt.transcationtotal")) {
                return ctx.getTotalAmount();
            }
            if (key.equals("cem.receipt.transcationavailableofflinespendingamount")) {
                return ctx.getOfflineSpendingAmount();
            }
            if (key.equals("cem.receipt.partialamountauthorised")) {
                return ctx.getPartialAmount();
            }
            if (key.equals("cem.receipt.authcode")) {
                return ctx.getAuthCode();
            }
            if (key.equals("cem.receipt.cereference")) {
                return ctx.getCeReference();
            }
            if (key.equals("cem.receipt.merchantnumber")) {
                return ctx.getMerchantNumber();
            }
            // buildFields does not produce the three tac keys; these branches apply only when such
            // a key is in the order list.
            if (key.equals("cem.receipt.tac.default")) {
                return ctx.getTacDefault();
            }
            if (key.equals("cem.receipt.tac.denial")) {
                return ctx.getTacDenial();
            }
            if (key.equals("cem.receipt.tac.online")) {
                return ctx.getTacOnline();
            }
        }
        return em.getCode();
    }

    public String buildText(ReceiptContext ctx, boolean isMerchantCopy) {
        // Every key in fieldOrder needs an entry in fields, since its OperationResult is passed on
        // unchecked; a line prints as caption, colon, text when a caption resolves and as the text
        // alone otherwise, e.g. Total: $12.50, and the copy label plus a blank line close the
        // receipt.
        String result = "";
        for (String key : fieldOrder) {
            // The offline spending balance goes on the customer copy only.
            if (key.equals("cem.receipt.transcationavailableofflinespendingamount") && isMerchantCopy) {
                continue;
            }

            OperationResult message = fields.get(key);
            String keyValue = resolveValue(message, key, ctx);
            String value = resolveOverride(message, key, ctx);

            if (value != null) {
                result = result + value + ": " + keyValue + "\n";
            } else {
                result = result + keyValue + "\n";
            }
        }

        result = result + this.getCopyLabel(ctx, isMerchantCopy)
                + "\n\n";
        return result;
    }

    protected void addMerchantNumber(TransactionDetails transaction) {
        // Null or empty ids add no line. Ids longer than five characters keep their last five
        // behind five asterisks, e.g. 123456789 becomes *****56789, while ids of five or fewer
        // print unmasked, unlike the terminal id, which always gets asterisks in front.
        if (transaction.getIssuerAuthCode() == null || transaction.getIssuerAuthCode().isEmpty()) {
            return;
        }

        StringBuffer sb = new StringBuffer(transaction.getIssuerAuthCode());
        if (sb.length() > 5) {
            sb.replace(0, transaction.getIssuerAuthCode().length() - 5, "*****");
        }
        String mid = sb.toString();

        OperationResult message = new OperationResult("Merchant", mid, Requirement.Mandatory);
        fields.put("cem.receipt.merchantnumber", message);
        fieldOrder.add("cem.receipt.merchantnumber");
    }

    protected String getCopyLabel(ReceiptContext ctx, boolean isMerchantCopy) {
        // Context wording replaces the stored copy label only when it is non-null and non-empty;
        // an empty string falls back to the label.
        String copyType = isMerchantCopy ? this.labels.get("Merchant Copy") : this.labels.get("Customer Copy");
        if (ctx != null) {
            if (isMerchantCopy && ctx.getMerchantCopyText() != null && !ctx.getMerchantCopyText().isEmpty()) {
                copyType = ctx.getMerchantCopyText();
            } else if (!isMerchantCopy && ctx.getCustomerCopyText() != null && !ctx.getCustomerCopyText().isEmpty()) {
                copyType = ctx.getCustomerCopyText();
            }
        }
        return copyType;
    }

    public Map<String, OperationResult> getFields() {
        // Refreshes each field's retry count with its 1-based print position before returning; the
        // map returned is this receipt's own, so changes made through it show in later output.
        numberFields();
        return fields;
    }

    public ArrayList<String> getFieldOrder() {
        return fieldOrder;
    }

    protected HashMap<String, String> createOverrides() {
        // Empty by default, so resolveOverride falls through to context text or field codes;
        // subclasses can map field keys to captions here.
        return new HashMap<>();
    }

    protected void applyOverrides() {
        // Writes each override caption into the stored field for keys present in both maps and in
        // the order list; a field whose code already equals the override, both null included, is
        // left alone, and the replacement keeps the original message and status.
        for (String key : fieldOrder) {
            if (overrides.containsKey(key) && fields.containsKey(key)) {
                String override = overrides.get(key);
                OperationResult origValue = fields.get(key);

                if (override == null ? origValue.getCode() == null
                        : override.equals(origValue.getCode())) {
                    continue;
                }
                fields.put(key, new OperationResult(override, origValue.getMessage(),
                        origValue.getStatus()));
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes field order, transaction, entry count, then key and field pairs, the order the
        // parcel constructor reads; HashMap iteration order is arbitrary, which does not matter
        // since print order travels in fieldOrder, and labels, overrides, config and hideSource
        // are not written.
        dest.writeList(fieldOrder);
        dest.writeParcelable(transaction, flags);
        dest.writeInt(fields.size());
        for (String key : fields.keySet()) {
            dest.writeString(key);
            dest.writeParcelable(fields.get(key), flags);
        }
    }

    /**
     * This creator builds a base Receipt, which rebuilds labels and overrides from this class's
     * defaults.
     */
    public static final Creator<Receipt> CREATOR = new Creator<Receipt>() {
        @Override
        public Receipt createFromParcel(Parcel in) {
            return new Receipt(in);
        }

        @Override
        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };

    protected void parseAdditionalData() throws XmlPullParserException, IOException {
        // Reads the transaction's auth code as XML and maps the id attribute of each item element
        // to that element's text, e.g. an item with id n and text 5 gives n to 5; a missing id
        // stores under a null key, a repeated id keeps the last text, and a null auth code leaves
        // additionalData uncreated.
        if (transaction.getAuthCode() == null) {
            return;
        }

        String data = transaction.getAuthCode();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();

        parser.setInput(new StringReader(data));
        additionalData = new HashMap<>();

        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT;
             eventType = parser.next()) {
            // Namespace awareness makes getName return the local name, so a prefixed item tag
            // still matches; nextText leaves the parser on the end tag for the loop's next() to
            // pass, and an item with child elements makes it throw, which the constructor logs.
            if (eventType == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                HashMap<String, String> attrs = readAttributes(parser);
                additionalData.put(attrs.get("id"), parser.nextText());
            }
        }
    }

    protected boolean requiresNoCvm() {
        // True when no verification flag is set and the entry mode is a card mode, e.g.
        // contactless with every flag false; unlike the CVM choice in buildFields it does not look
        // at isOnlineOnly.
        return !transaction.isSigned() && !transaction.isOnlineProcessed()
                && !transaction.isPrinted() && (this.transaction.getEntryMode() == EntryMode.ICC
                || this.transaction.getEntryMode() == EntryMode.MAG
                || this.transaction.getEntryMode() == EntryMode.CONTACTLESS
                || this.transaction.getEntryMode() == EntryMode.CONTACTLESS_VISA);
    }

    /**
     * Created empty by the transaction constructor only.
     */
    HashMap<String, EncodedField> cache;

    /**
     * The merchant's settings ask for the cardholder's signature to be checked, so the receipt
     * carries the agreement text and the signature line.
     */
    protected boolean requiresSignature() {
        return config.isSignatureCheckRequired();
    }
}
