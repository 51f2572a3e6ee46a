/*
 * Builds the receipt for card, cash and cheque transactions on top of ReceiptFormatter.
 * createLabels maps message keys to the printed wording for the entry mode and approval status,
 * and defaultKeys and loadTagNames give the base class the label texts and EMV tags to use.
 * buildFields takes the base fields, then removes, moves and adds named entries, anchoring each
 * new one after an existing key. buildText takes the base text, moves the copy label to the end,
 * drops the signature line when no CVM is needed and appends the refund and thank-you footers.
 * Several steps look texts up in the inherited labels map by the same keys createLabels writes.
 */
package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import elnofen.client.EncodedField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

class CardReceipt extends ReceiptFormatter {
    static String primaryGuid = "6D87C6A7-28C7-DB11-8109-0014222200E5";
    static String secondaryGuid = "6D87C6A7-28C7-DB11-8109-0014222200E5";
    static String tertiaryGuid = "F7E8FB11-FDCD-4681-A6FF-91117562692E";
    static String quaternaryGuid = "F7E8FB11-FDCD-4681-A6FF-91117562692E";
    /**
     * Used as a labels key in buildFields; its text equals the CONTACTLESS\nSWIPE key that
     * createLabels fills, so the lookup finds that entry.
     */
    private final String contactlessPrompt = "CONTACTLESS\nSWIPE";
    /**
     * Stored under the "\n\n" key; buildFields prints it as the text of the DESCRIPTION entry.
     */
    private final String blankLines = "\n\n";
    /**
     * Used as a labels key and as its own value, so buildText's default refund footer is exactly
     * this text unless the map entry is changed.
     */
    private final String refundFooter = "\nNo Refunds\nStore Credit Only\n";
    /**
     * Keyed by its own text in the same way as refundFooter, giving buildText its default
     * thank-you footer.
     */
    private final String thankYouFooter = "\nThank You\nPlease Come Again\n";
    /**
     * The Parcelable.Creator object
     */
    public static final Parcelable.Creator<CardReceipt> CREATOR = new Parcelable.Creator<CardReceipt>() {
        @Override
        public CardReceipt createFromParcel(Parcel parcel) {
            // Rebuilds a receipt from saved state through the private Parcel constructor.
            return new CardReceipt(parcel);
        }


        @Override
        public CardReceipt[] newArray(int size) {
            return  new CardReceipt[size];
        }
    };

    /**
     * Parcelable constructor
     *
     * @param parcel
     *         Contains the saved state
     */
    private CardReceipt(Parcel parcel) {
        super(parcel);
    }


    /**
     * Turns off the inherited includeFooter flag; buildText appends its own refund and thank-you
     * footers.
     */
    CardReceipt(TransactionDetails transaction) {
        super(transaction);
        includeFooter = false;
    }

    /**
     * Scans the EMV tags for an entry whose value is 0x9f39 (case ignored) and whose label, parsed
     * as a long, is anything other than 7, stopping at the first match. A label that is not a
     * number makes Long.parseLong throw NumberFormatException. buildFields uses the result to
     * choose the contactless swipe wording over the contactless chip wording.
     */
    private boolean hasNonDefaultPosEntry() {
        boolean result = false;

        for (EncodedField field : transaction.getEmvTags()) {
            if (field.getValue().equalsIgnoreCase("0x9f39") && (Long.parseLong(field.getLabel()) != 7L)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Creates a list of message identifiers that are specific to this receipt
     *
     * @return An ArrayList of message ids
     */
    @Override
    protected ArrayList<String> defaultKeys()
    {
        // Each item added is the text that labels maps the key to, not the key itself, so the list
        // follows the wording createLabels chose for this transaction.
        ArrayList<String> keys = super.defaultKeys();

        keys.add(labels.get("ICC"));
        keys.add(labels.get("FSWIPE"));
        keys.add(labels.get("SALE"));
        keys.add(labels.get("NO CARDHOLDER VERIFICATION"));
        keys.add(labels.get("PIN VERIFIED"));
        keys.add(labels.get("PIN & SIGNATURE VERIFIED"));
        keys.add(labels.get("SWIPE"));
        keys.add(labels.get("CONTACTLESS"));
        keys.add(labels.get("VISA CONTACTLESS"));
        keys.add(labels.get("CONTACTLESS\nSWIPE"));
        keys.add(labels.get("\n\n"));
        keys.add(labels.get("Please sign below"));
        keys.add(labels.get("AGREEMENT"));
        keys.add(labels.get("DECLINED"));
        keys.add(labels.get("REFUND"));
        keys.add(labels.get("ACCOUNT VERIFICATION"));

        return keys;
    }


    /**
     * Creates a table of additional field names that should be loaded from the EMV data.
     *
     * @return An ArrayList of message ids
     */
    @Override
    protected ArrayList<String> loadTagNames()
    {
        // Tags are written in upper-case 0X form, the same form buildFields passes to cache.get
        // and createKnownLabels adds.
        ArrayList<String> tagNames = new ArrayList<>();

        tagNames.add("0X5F2A");
        tagNames.add("0X82");
        tagNames.add("0X84");
        tagNames.add("0X9A");
        tagNames.add("0X9C");
        tagNames.add("0X9F1A");
        tagNames.add("0X9F1E");
        tagNames.add("0X9F02");
        tagNames.add("0X9F03");
        tagNames.add("0X9F09");
        tagNames.add("0X9F10");
        tagNames.add("0X9F26");
        tagNames.add("0X9F27");
        tagNames.add("0X9F33");
        tagNames.add("0X9F34");
        tagNames.add("0X9F35");
        tagNames.add("0X9F36");
        tagNames.add("0X9F37");
        tagNames.add("0X95");

        return tagNames;
    }

    @Override
    protected HashMap<String, String> createLabels() {
        // Starts from the base map and overrides sale and refund wording by entry mode: cash gives
        // CASH SALE and CASH REFUND, cheque gives CHEQUE SALE and CHEQUE REFUND, and every other
        // mode gives the CARD wording plus CARD ACCOUNT VERIFICATION, which is only set here for
        // card modes.
        HashMap<String, String> keyMap = super.createLabels();

        if (transaction.getEntryMode() == EntryMode.CASH || transaction.getEntryMode() == EntryMode.CHEQUE) {
            if (transaction.getEntryMode() == EntryMode.CASH) {
                keyMap.put("SALE", "CASH SALE");
                keyMap.put("REFUND", "CASH REFUND");
            }
            else if (transaction.getEntryMode() == EntryMode.CHEQUE) {
                keyMap.put("SALE", "CHEQUE SALE");
                keyMap.put("REFUND", "CHEQUE REFUND");
            }
        }
        else {
            keyMap.put("SALE", "CARD SALE");
            keyMap.put("REFUND", "CARD REFUND");
            keyMap.put("ACCOUNT VERIFICATION", "CARD ACCOUNT VERIFICATION");
        }
        // Entry-method wording is set for every mode; buildFields picks one of these texts by
        // entry mode.
        keyMap.put("ICC", "CONTACT\nCHIP READ");
        keyMap.put("SWIPE", "CONTACT\nSWIPE");
        keyMap.put("FSWIPE", "CONTACT\nFALLBACK SWIPE");
        keyMap.put("CONTACTLESS", "CONTACTLESS\nCHIP READ");
        keyMap.put("VISA CONTACTLESS", "CONTACTLESS\nCHIP READ");
        keyMap.put("CONTACTLESS\nSWIPE", "CONTACTLESS\nSWIPE");

        ApprovalStatus status = transaction.getApprovalStatus();

        keyMap.put("NO CARDHOLDER VERIFICATION", "NO SIGNATURE REQUIRED");

        // A declined transaction drops the PIN VERIFIED line and keeps only NO SIGNATURE REQUIRED.
        if (status != ApprovalStatus.Declined)
            keyMap.put("PIN VERIFIED", "PIN VERIFIED\nNO SIGNATURE REQUIRED");
        else
            keyMap.put("PIN VERIFIED", "NO SIGNATURE REQUIRED");

        keyMap.put("PIN & SIGNATURE VERIFIED", "SIGNATURE");

        keyMap.put("AGREEMENT", "I AGREE TO PAY ABOVE TOTAL AMOUNT ACCORDING TO CARD ISSUER AGREEMENT (MERCHANT AGREEMENT IF CREDIT VOUCHER)");
        keyMap.put("\n\n", blankLines);
        // DECLINED is written only for a declined transaction: a declined refund reads DECLINED BY
        // CARD, any other declined transaction DECLINED BY ISSUER.
        if (transaction.getApprovalStatus() == ApprovalStatus.Declined)
            keyMap.put("DECLINED", (transaction.isRefund()) ? "DECLINED BY CARD" : "DECLINED BY ISSUER");

        keyMap.put(refundFooter, refundFooter);
        keyMap.put(thankYouFooter, thankYouFooter);

        return keyMap;
    }


    /**
     * Collects any required information out of the transaction data into the receipt fields.
     *
     * @param transaction
     *         The current transaction context needed to build some of the fields.
     */
    @Override
    protected void buildFields(TransactionDetails transaction) {
        EncodedField tag;
        OperationResult temp;
        String sourceValue = null;
        String str;

        // The base fields must exist first, because the rest of the method removes, moves and
        // anchors entries by their keys.
        super.buildFields(transaction);
        removeEntry("cem.receipt.authmode");
        removeEntry("cem.receipt.merchantnumber");

        // Picks the transaction source text by entry mode; modes not listed leave sourceValue null
        // and add no source entry. Example: CONTACTLESS with a 0x9f39 label of 7 prints
        // CONTACTLESS\nCHIP READ, while any other numeric label prints CONTACTLESS\nSWIPE.
        if (transaction.getEntryMode() == EntryMode.ICC) {
            sourceValue = labels.get("ICC");
        }
        else if (transaction.getEntryMode() == EntryMode.MAG) {
            sourceValue = labels.get("SWIPE");
        }
        else if (transaction.getEntryMode() == EntryMode.CONTACTLESS) {
            if (hasNonDefaultPosEntry()) {
                sourceValue = labels.get(contactlessPrompt);
            }
            else {
                sourceValue = labels.get("CONTACTLESS");
            }
        }
        else if (transaction.getEntryMode() == EntryMode.CONTACTLESS_VISA) {
            sourceValue = labels.get("VISA CONTACTLESS");
        }
        else if (transaction.getEntryMode() == EntryMode.CASH) {
            sourceValue = labels.get("CASH");
        }
        else if (transaction.getEntryMode() == EntryMode.CHEQUE) {
            sourceValue = labels.get("CHEQUE");
        }

        if (sourceValue != null) {
            temp = new OperationResult(null, sourceValue, Requirement.Mandatory);
            fields.put("cem.receipt.transactionsource", temp);
        }

        // Chip-based modes get ATC and AC entries from cached tags 0X9F36 and 0X9F26, upper-cased
        // with Locale.US so the conversion does not depend on the device locale; both are anchored
        // after the arc entry and each is skipped when its tag is absent.
        if (transaction.getEntryMode() == EntryMode.ICC || transaction.getEntryMode() == EntryMode.CONTACTLESS
                || transaction.getEntryMode() == EntryMode.CONTACTLESS_VISA) {
            tag = cache.get("0X9F36");
            if (tag != null) {
                temp = new OperationResult("ATC", tag.getLabel().toUpperCase(Locale.US), Requirement.Mandatory);
                insertEntryAfter("cem.receipt.atc", temp, "cem.receipt.arc");
            }
            tag = cache.get("0X9F26");
            if (tag != null) {
                temp = new OperationResult("AC", tag.getLabel().toUpperCase(Locale.US), Requirement.Mandatory);
                insertEntryAfter("cem.receipt.ac", temp, "cem.receipt.arc");
            }
        }

        // Each optional extra becomes an entry after authcode only when its key is present; a null
        // additionalData map skips all four.
        HashMap<String, String> additionalData = this.additionalData;
        if (additionalData != null) {
            if (additionalData.containsKey("ItemNumber"))
                insertEntryAfter("cem.receipt.ac.itemnum", new OperationResult("Item No", additionalData.get("ItemNumber"), Requirement.Mandatory), "cem.receipt.authcode");
            if (additionalData.containsKey("BatchNumber"))
                insertEntryAfter("cem.receipt.ac.batchnum", new OperationResult("Batch No", additionalData.get("BatchNumber"), Requirement.Mandatory), "cem.receipt.authcode");
            if (additionalData.containsKey("TransReference"))
                insertEntryAfter("cem.receipt.ac.transaction.ref", new OperationResult("TRN REF", additionalData.get("TransReference"), Requirement.Mandatory), "cem.receipt.authcode");
            if (additionalData.containsKey("ValidationCode"))
                insertEntryAfter("cem.receipt.validation.code", new OperationResult("VAL CODE", additionalData.get("ValidationCode"), Requirement.Mandatory), "cem.receipt.authcode");
        }

        // Looks up the card scheme for the track 2 data and, when one is found, prints its name
        // after the name and address entry.
        DeviceRecord record = transaction.buildTransactionRequest().findScheme(CardScheme.forPan(transaction.getTrack2()));

        if (record != null)
            insertEntryAfter("cem.receipt.card.scheme", new OperationResult(null, record.getName(), Requirement.Mandatory), "cem.receipt.nameandaddress");

        // DESCRIPTION carries the blank-lines text and is the anchor for the total, gratuity and
        // agreement entries inserted below, so it has to be added before them.
        insertEntryAfter("cem.receipt.description", new OperationResult("DESCRIPTION", labels.get("\n\n"), Requirement.Mandatory), "cem.receipt.cereference");

        // Runs after the source was first set, so a swipe where isEmvCardRead is true replaces
        // CONTACT\nSWIPE with CONTACT\nFALLBACK SWIPE.
        if ((transaction.getEntryMode() == EntryMode.MAG) && transaction.isEmvCardRead())
        {
            temp = new OperationResult(null, labels.get("FSWIPE"), Requirement.Mandatory);
            fields.put("cem.receipt.transactionsource", temp);
        }

        // The terminal id and datetime entries are dropped from their base positions and rebuilt
        // further down.
        str = "cem.receipt.terminalid";
        removeEntry(str);

        str = "cem.receipt.datetime";
        removeEntry(str);

        str = "cem.receipt.transcationtotal";
        // Total, CVM and gratuity are read before removal so they can be reinserted at new
        // positions; each is reinserted only when it was found.
        OperationResult transTotal = fields.get(str);
        removeEntry(str);

        str = "cem.receipt.cvm";
        OperationResult cvmResult = fields.get(str);
        removeEntry(str);

        str = "cem.receipt.gratuity";
        OperationResult gratuity = fields.get(str);
        removeEntry(str);

        str = "cem.receipt.terminalid";
        if (transaction.getIssuerData() != null) {
            // Masks all but the last three characters of the issuer data with five asterisks:
            // 12345678 gives *****678, whatever the original length. Issuer data shorter than
            // three characters makes the end index negative, and StringBuffer.replace then throws
            // StringIndexOutOfBoundsException.
            StringBuffer terminalId = new StringBuffer(transaction.getIssuerData());
            terminalId.replace(0, transaction.getIssuerData().length() - 3, "*****");
            insertEntryAfter(str, new OperationResult("TID", terminalId.toString(), Requirement.Mandatory), "cem.receipt.nameandaddress");
        }

        str = "cem.receipt.datetime";

        // The entry under the datetime key now holds the STAN and is placed at position 0.
        temp = new OperationResult(null, transaction.getStan(), Requirement.Mandatory);
        insertEntry(str, temp, 0);

        if (transTotal != null)
            insertEntryAfter("cem.receipt.transcationtotal", transTotal, "cem.receipt.description");

        if (gratuity != null)
            insertEntryAfter("cem.receipt.gratuity", gratuity, "cem.receipt.description");

        // The agreement goes after DESCRIPTION for online-processed transactions and after the
        // total otherwise; the CVM entry is anchored on the agreement, so the agreement must be
        // inserted first.
        if (cvmResult != null) {
            String previousEntry = "cem.receipt.description";
            if (transaction.isOnlineProcessed() == false)
                previousEntry = "cem.receipt.transcationtotal";
            str = "cem.receipt.agreement";
            temp = new OperationResult(null, labels.get("AGREEMENT"), Requirement.Mandatory);
            insertEntryAfter(str, temp, previousEntry);
            insertEntryAfter("cem.receipt.cvm", cvmResult, str);
        }

        // A declined refund strips each EMV tag entry whose tag is in tagList2, plus the three TAC
        // entries, then calls addTagEntries. Entry keys are the tag without 0x, upper-cased:
        // 0x9f26 becomes 9F26, while a value already written with 0X keeps that prefix because
        // replace is case-sensitive.
        if (transaction.isRefund() && transaction.getApprovalStatus() == ApprovalStatus.Declined) {
            for (EncodedField entry : transaction.getEmvTags()) {
                if (tagList2.contains(entry.getValue().toUpperCase(Locale.US)))
                    removeEntry(entry.getValue().replace("0x", "").toUpperCase(Locale.US));
            }
            removeEntry("cem.receipt.tac.default");
            removeEntry("cem.receipt.tac.denial");
            removeEntry("cem.receipt.tac.online");

            addTagEntries();
        }
    }


    /**
     * Converts the receipt data into a summary text representation.
     *
     * @param context
     *         Contains the base set of data used to build the required fields
     * @param isMerchant
     *         Indicates whether this is for the merchant (true) or customer (false) copy
     *
     * @return A new String object containing the summary text.
     */
    @Override
    public String buildText(ReceiptContext context, boolean isMerchant) {
        // The copy label is stripped from wherever the base text put it and appended again at the
        // very end.
        String receipt = super.buildText(context, isMerchant);
        String key = getCopyLabel(context, isMerchant);

        receipt = receipt.replace(key, "");

        // When no CVM is required, the whole signature line and its newline are removed.
        if (requiresNoCvm())
        {
            key = String.format("%s\n", buildSignatureLine(context, isMerchant));
            receipt = receipt.replace(key, "");
        }

        // Either add the callers specific footer text or the default.

        if (context != null && context.getRefundFooter() != null && context.getRefundFooter().length() > 0) {
            // Caller footers get one trailing newline and defaults two; a null context, null
            // footer or empty footer falls back to the default.
            receipt += context.getRefundFooter() + "\n";
        }
        else
            receipt += labels.get(this.refundFooter) + "\n\n";

        if (context != null && context.getThankYouFooter() != null && context.getThankYouFooter().length() > 0) {
            receipt += context.getThankYouFooter() + "\n";
        }
        else
            receipt += labels.get(this.thankYouFooter) + "\n\n";

        // Putting the copy label after the receipt text.

        receipt += getCopyLabel(context, isMerchant);

        return receipt;
    }

    /**
     * Creates a list of all the "output" tags that are to be included in the text or printed receipt
     */
    @Override
    protected ArrayList<String> createKnownLabels()
    {
        // Adds the two tags that buildFields prints as ATC and AC, so those entries are output.
        ArrayList<String> list = super.createKnownLabels();

        list.add("0X9F36");
        list.add("0X9F26");

        return list;
    }
}
