/*
 * Builds receipt text for a transaction by overriding ReceiptFormatter's hooks. createLabels and
 * defaultKeys supply the printed label texts, while loadTagNames and createKnownLabels name the
 * tag ids used. buildFields runs the base build first and then edits the shared field map
 * according to entry mode, verification, cryptogram data, signature need and approval status. It
 * finishes by regrouping the common items into one fixed block after the name-and-address entry.
 * buildText renders through the base class and strips the agreement text from customer copies, and
 * CREATOR rebuilds instances from a Parcel.
 */
package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

import elnofen.client.EncodedField;

/**
 * ReceiptBuilder is a receipt generator for capture of {@link TransactionDetails}.
 * ReceiptBuilder list of data items to be added to the receipt is pre-defined for a response generated from Issuer/Acquirer host.
 * The list can be customized by deriving from ReceiptBuilder and overriding {@link ReceiptFormatter#buildFields(TransactionDetails)}
 */
class ReceiptBuilder extends ReceiptFormatter
{
    static String kernelIdFirst = "00000000-0000-0000-0000-000000000001";
    static String kernelIdSecond = "00000000-0000-0000-0000-000000000001";
    static String kernelIdThird = "00000000-0000-0000-0000-000000000002";
    static String kernelIdFourth = "00000000-0000-0000-0000-000000000002";

    /**
     * Parcel restore goes through the private constructor, which sets callIssuerKey the same way
     * the public one does, so a restored builder matches a freshly built one.
     */
    public static final Parcelable.Creator<ReceiptBuilder> CREATOR = new Parcelable.Creator<ReceiptBuilder>() {
        @Override
        public ReceiptBuilder createFromParcel(Parcel source)
        {
            return new ReceiptBuilder(source);
        }

        @Override
        public ReceiptBuilder[] newArray(int size) {
            return new ReceiptBuilder[size];
        }
    };

    /**
     * Both constructors assign "CALL_ISSUER", so this never differs between instances.
     */
    private final String callIssuerKey;

    private ReceiptBuilder(Parcel source)
    {
        super(source);
        callIssuerKey = "CALL_ISSUER";
    }

    /**
     * Default constructor
     * @param transactionDetails TransactionDetails to generate receipt for.
     */
    ReceiptBuilder(final TransactionDetails transactionDetails)
    {
        super(transactionDetails,false);
        callIssuerKey = "CALL_ISSUER";
    }

    /**
     * Adds the labels of this receipt's string table entries to the base list.
     *
     * @return List of labels.
     */
    @Override
    protected ArrayList<String> defaultKeys()
    {
        // Appends label texts, not keys, looked up in labels, so labels must already be filled
        // when this runs. The list can hold the same text twice: "TAP" comes from both contactless
        // keys and "PIN VERIFIED" from both PIN keys.
        ArrayList<String> defaultKeys = super.defaultKeys();
        defaultKeys.add(labels.get("ICC"));
        defaultKeys.add(labels.get("SWIPE"));
        defaultKeys.add(labels.get("FSWIPE"));
        defaultKeys.add(labels.get("CONTACTLESS"));
        defaultKeys.add(labels.get("VISA CONTACTLESS"));
        defaultKeys.add(labels.get("PIN VERIFIED"));
        defaultKeys.add(labels.get("PIN & SIGNATURE VERIFIED"));
        defaultKeys.add(labels.get("NO CARDHOLDER VERIFICATION"));
        defaultKeys.add(labels.get("SALE"));
        defaultKeys.add(labels.get("AGREEMENT"));
        defaultKeys.add(labels.get("CALL_ISSUER"));
        return defaultKeys;
    }

    /**
     * Collect tag id's of tags that are expected to be printed on receipt.
     *
     * @return the EMV tag id's.
     */
    @Override
    protected ArrayList<String> loadTagNames()
    {
        // Builds a fresh list instead of extending the base list, so only these four ids are
        // requested.
        final ArrayList<String> tagNames = new ArrayList<String>();
        tagNames.add("0X95");
        tagNames.add("0X9F34");
        tagNames.add("0X9F0E");
        tagNames.add("0X9F10");
        return tagNames;
    }

    /**
     * Internal method to create user readable transaction agreement text.
     *
     * @return String format of agreement text derived from string table and template.
     */
    private String agreementText()
    {
        // resolveValue and buildText both call this, and buildText removes the text by exact
        // string match, so the format must stay identical for both uses. The output is a tab, the
        // agreement label, two blank lines and a dotted line.
        return String.format("\t%s\n\n\n.............................\n", labels.get("AGREEMENT"));
    }

    @Override
    protected String resolveValue(OperationResult op, final String key, ReceiptContext context)
    {
        // Only the agreement key is produced locally; every other key is resolved by the base
        // class.
        if(key.equals("cem.receipt.agreement")) {
            return agreementText();
        }
        else {
            return super.resolveValue(op, key, context);
        }
    }

    @Override
    protected String buildSignatureLine(ReceiptContext context, boolean isForMerchant)
    {
        // Always empty, so this receipt never gets a separate signature line from this hook.
        return "";
    }

    /**
     * Labels for the string table keys used by this receipt.
     *
     * @return the label map.
     */
    @Override
    protected HashMap<String, String> createLabels()
    {
        // Starts from the base map and adds or overwrites these entries. Several keys share a
        // text, for example both contactless keys print "TAP".
        HashMap<String, String> labels = super.createLabels();

        labels.put("ICC", "INSERT");
        labels.put("SWIPE", "SWIPE");
        labels.put("FSWIPE", "FALLBACK SWIPE");
        labels.put("CONTACTLESS","TAP");
        labels.put("VISA CONTACTLESS", "TAP");
        labels.put("PIN VERIFIED", "PIN VERIFIED");
        labels.put("PIN & SIGNATURE VERIFIED", "PIN VERIFIED");
        labels.put("NO CARDHOLDER VERIFICATION", "NO CVM REQUIRED");
        labels.put("SALE", "SALE");
        labels.put("AGREEMENT", "I AGREE TO PAY ABOVE TOTAL AMOUNT ACCORDING TO CARD ISSUER AGREEMENT.");
        labels.put("CALL_ISSUER", "CALL ISSUER");
        return labels;
    }

    /**
     * Fill the receipt with items applicable to the action of purchase or refund.
     * Include additional items based on response code.
     *
     * @param details data collected from transaction processing.
     * @see ReceiptContext
     */
    @Override
    protected void buildFields(TransactionDetails details)
    {
        // The base build must run first because every step below removes, replaces or inserts
        // entries relative to keys that it created.
        super.buildFields(details);
        removeEntry("cem.receipt.authmode");
        removeEntry("cem.receipt.retention");
        // Online-processed transactions without a signature print no cardholder-verification line.
        if ((details.isOnlineProcessed()) && ! details.isSigned()){
            removeEntry(("cem.receipt.cvm"));
        }

        // A magnetic-stripe entry on a card whose EMV chip was read is relabelled as a fallback
        // swipe, replacing whatever source the base build put there.
        if (details.getEntryMode() == EntryMode.MAG && details.isEmvCardRead()) {
            fields.put("cem.receipt.transactionsource", new OperationResult(null, labels.get("FSWIPE"), Requirement.Mandatory));
        }

        // This stores the raw key text "CALL_ISSUER" as a placeholder. addReceiptFields later
        // removes it and re-adds it carrying the label text "CALL ISSUER".
        if(details.isPinVerified())
        {
            String voiceRef = "CALL_ISSUER";
            insertEntryAfter(("cem.receipt.voice.referral"), new OperationResult(null, voiceRef, Requirement.Mandatory), "cem.receipt.applicationid");
        }

        // The base cryptogram entry is always dropped and rebuilt here only when the cached
        // "0X9F27" field has a non-empty label.
        removeEntry("cem.receipt.ac");
        EncodedField ac = cache.get("0X9F27");
        if(ac != null && ac.getLabel() != null && ac.getLabel().length() > 0) {
            EncodedField acValue = cache.get("0X9F26");
            String cryptogram = "";
            if(acValue != null && acValue.getLabel()!=null){
                cryptogram = acValue.getLabel();
            }
            String cryptogramType = "";
            // Type labels "00", "40" and "80" map to AAC, TC and ARQC. For example, "40" with a
            // "0X9F26" label of "A1B2" yields the code TC and the message A1B2. Any other type
            // label leaves the code empty.
            if(ac.getLabel().equalsIgnoreCase("00")){
                cryptogramType = "AAC";
            }
            else if(ac.getLabel().equalsIgnoreCase("40")){
                cryptogramType = "TC";
            }
            else if(ac.getLabel().equalsIgnoreCase("80")){
                cryptogramType = "ARQC";
            }

            insertEntryAfter(("cem.receipt.ac"), new OperationResult(cryptogramType, cryptogram, Requirement.Mandatory), "cem.receipt.applicationid");
        }

        // This condition must stay in step with the one in buildText, which strips this same text
        // from customer copies.
        if ((this.requiresSignature() || details.isOnlineProcessed()) && details.getApprovalStatus() != ApprovalStatus.Declined){
            insertEntryAfter("cem.receipt.agreement",new OperationResult(null, labels.get("AGREEMENT"), Requirement.Mandatory), "cem.receipt.datetime");
        }

        // A declined refund prints none of the three default, denial and online entries.
        if(details.isRefund() && details.getApprovalStatus() == ApprovalStatus.Declined){
            removeEntry("cem.receipt.tac.default");
            removeEntry("cem.receipt.tac.denial");
            removeEntry("cem.receipt.tac.online");
        }
        // Must run last so that the entries added or replaced above are the ones regrouped.
        addReceiptFields();
    }

    /**
     * Collects the common receipt items in a fixed order and re-adds them as a group.
     */
    private void addReceiptFields()
    {

        // The map holds each item and the list keeps their order, so insertEntriesAfter can place
        // them in this sequence: date-time, type, card number, app name, AID, cryptogram, entry
        // source, voice referral, approval code. Missing items are skipped.
        HashMap<String, OperationResult> fieldKeys = new HashMap<String, OperationResult>();
        ArrayList<String> fieldNames = new ArrayList<String>();

        OperationResult localDateTime = fields.get("cem.receipt.datetime");
        if (localDateTime != null) {
            fieldKeys.put("cem.receipt.datetime", localDateTime);
            fieldNames.add("cem.receipt.datetime");
        }

        OperationResult txTypeField = fields.get("cem.receipt.transactiontype");
        if (txTypeField != null) {
            fieldKeys.put("cem.receipt.transactiontype", txTypeField);
            fieldNames.add("cem.receipt.transactiontype");
        }

        OperationResult cardNoField = fields.get("cem.receipt.maskedcardnumber");
        if (cardNoField != null) {
            fieldKeys.put("cem.receipt.maskedcardnumber", cardNoField);
            fieldNames.add("cem.receipt.maskedcardnumber");
        }

        OperationResult pref = fields.get("cem.receipt.app.preferred.name");
        if (pref != null) {
            fieldKeys.put("cem.receipt.app.preferred.name", pref);
            fieldNames.add("cem.receipt.app.preferred.name");
        }

        OperationResult app = fields.get("cem.receipt.applicationid");
        if (app != null) {
            fieldKeys.put("cem.receipt.applicationid", app);
            fieldNames.add("cem.receipt.applicationid");
        }

        OperationResult ac = fields.get("cem.receipt.ac");
        if (ac != null) {
            fieldKeys.put("cem.receipt.ac", ac);
            fieldNames.add("cem.receipt.ac");
        }

        OperationResult tsource = fields.get("cem.receipt.transactionsource");
        if (tsource != null) {
            fieldKeys.put("cem.receipt.transactionsource", tsource);
            fieldNames.add("cem.receipt.transactionsource");
        }

        // This checks the formatter's own transaction rather than a parameter. The placeholder
        // inserted in buildFields is replaced by an entry carrying the label text.
        if (transaction.isPinVerified()) {
            removeEntry(("cem.receipt.voice.referral"));
            OperationResult v = new OperationResult(null, labels.get("CALL_ISSUER"), Requirement.Mandatory);
            fieldKeys.put("cem.receipt.voice.referral", v);
            fieldNames.add("cem.receipt.voice.referral");
        }

        OperationResult authcode = fields.get("cem.receipt.authcode");
        if (authcode != null) {
            fieldKeys.put("cem.receipt.authcode", authcode);
            fieldNames.add("cem.receipt.authcode");
        }

        // Each collected item is taken out of its current place before the group is re-added, so
        // none appears twice.
        removeEntry("cem.receipt.datetime");
        removeEntry("cem.receipt.transactiontype");
        removeEntry("cem.receipt.maskedcardnumber");
        removeEntry("cem.receipt.app.preferred.name");
        removeEntry("cem.receipt.applicationid");
        removeEntry("cem.receipt.ac");
        removeEntry("cem.receipt.transactionsource");
        removeEntry("cem.receipt.authcode");

        insertEntriesAfter(fieldKeys, fieldNames, "cem.receipt.nameandaddress");
    }

    @Override
    protected String resolveOverride(OperationResult op, String key, ReceiptContext context)
    {
        // This local variable hides the labels field inside this method. It holds the short
        // printed name for a key, and null sends the key on to the base class.
        String labels = null;
        if(key.equals("cem.receipt.maskedcardnumber")) {
            labels = "ACCT";
        }
        else if(key.equals("cem.receipt.authcode")) {
            labels = "APPROVAL";
        } else if(key.equals("cem.receipt.transactionsource")) {
            labels = "ENTRY";
        } else if(key.equals("cem.receipt.app.preferred.name")){
            labels = "APP NAME";
        } else if(key.equals("cem.receipt.applicationid")){
            labels = "AID";
        }else if(key.equals("cem.receipt.transcationtotal")) {
            labels = "TOTAL";
        }
            if(labels != null){
            return labels;
        }
        else {
            return super.resolveOverride(op, key, context);
        }
    }

    @Override
    public String buildText(ReceiptContext context, boolean isForMerchant)
    {
        // The merchant copy keeps the agreement text. A customer copy has it removed under the
        // same condition that inserted it in buildFields.
        String receipt = super.buildText(context,isForMerchant);

        if((this.requiresSignature() || transaction.isOnlineProcessed()) && transaction.getApprovalStatus() != ApprovalStatus.Declined && isForMerchant == false) {
            receipt = receipt.replace(agreementText(), "");
        }

        return receipt;
    }

    @Override
    protected ArrayList<String> createKnownLabels() {
        // Initialize known labels list
        ArrayList<String> knownLabels = new ArrayList<String>();
        // These are the two ids that buildFields reads from the cache to build the cryptogram
        // entry.
        knownLabels.add("0X9F26");
        knownLabels.add("0X9F27");
        return knownLabels;
    }
}
