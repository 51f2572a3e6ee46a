/*
 * Abstract receipt formatter on top of CemReceipt. Subclasses supply the EMV tag names to print.
 * For declined refunds the formatter adds those tags, plus the TVR, TSI and ICC data, as extra
 * receipt fields. buildText walks the field order and puts ordinary fields in the body. Tag fields
 * are collected into a separate block printed last. The signature line, copy label and retention
 * note go between the body and that tag block.
 */
package emv.terminal;

import android.os.Parcel;

import elnofen.client.EncodedField;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Base class for receipt generation.
 */

abstract class ReceiptFormatter extends CemReceipt {
    /**
     * When false, the signature line is printed only on the merchant copy; it is not parcelled, so
     * an unparcelled formatter keeps true.
     */
    protected boolean includeFooter = true;
    /**
     * Upper-case tag names such as "0X9F02", reloaded after construction and after unparcelling
     * because they are not written to the parcel.
     */
    protected ArrayList<String> tagList2;

    /**
     * The base class restores the fields, then the tag list is reloaded, and for declined refunds
     * the tag entries are added again.
     */
    protected ReceiptFormatter(Parcel in) {
        super(in);
        tagList2 = loadTagNames();
        if (transaction.isRefund() && transaction.getApprovalStatus() == ApprovalStatus.Declined) {
            addTagEntries();

        }
    }


    ReceiptFormatter(TransactionDetails transaction) {
        this(transaction, true);
    }

    ReceiptFormatter(TransactionDetails transaction, boolean signatureLine) {
        super(transaction);
        includeFooter = signatureLine;

    }


    /**
     * A retention label that is already a visible key is used directly. Otherwise the context's
     * retention note is used. That falls back to the label when the context or its note is null.
     */
    private String getRetentionText(ReceiptContext context) {
        String retentionLabel = null;
        if (visibleKeys.contains(labels.get("Please retain for your records"))) {
            return labels.get("Please retain for your records");
        }
        if (context != null) {
            retentionLabel = context.getRetentionNote();
        }
        if (retentionLabel == null) {
            retentionLabel = labels.get("Please retain for your records");
        }
        return retentionLabel;
    }

    /**
     * Keeps the last four characters and masks the rest, so "1234567890123456" becomes
     * "************3456". Null input and input of four characters or fewer come back unchanged.
     */
    private static String maskPan(String pan) {
        if (pan == null || pan.length() <= 4) {
            return pan;
        }
        final StringBuilder masked = new StringBuilder();
        for (int i = 0; i < pan.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(pan.substring(pan.length() - 4)).toString();
    }

    /**
     * EMV tags (e.g. "0X9F02") that are printed in the EMV data section
     */
    protected abstract ArrayList<String> loadTagNames();

    /**
     * Add EMV tag values and TAC entries to the receipt fields
     */

    void addTagEntries() {
        // Each tag's value holds its id, such as "0x9f02", and its label holds the data. Only ids
        // in tagList2 are used, and these are cached under the upper-case id.
        for (final EncodedField t : transaction.getEmvTags()) {
            if (tagList2.contains(t.getValue().toUpperCase(Locale.US))) {
                cache.put(t.getValue().toUpperCase(Locale.US), t);
                // The text depends on the tag. 9F03 parses the label as a long, so non-digit data
                // throws, and formats it with the currency exponent. 9F02 uses the transaction's
                // formatted amount, 9F12 the terminal type and 5A the masked PAN. Any other tag
                // uses its upper-cased label. Only a lowercase "0x" prefix is stripped: "0x9f02"
                // becomes "9F02".
                final OperationResult result = t.getValue().equalsIgnoreCase("0x9f03") ?
                        new OperationResult(t.getValue().replace("0x", "").toUpperCase(Locale.US), EmvUtils.formatAmount(currency.getExponent(), Long.parseLong(t.getLabel())), Requirement.Mandatory) :
                        t.getValue().equalsIgnoreCase("0x9f02") ?
                                new OperationResult(t.getValue().replace("0x", "").toUpperCase(Locale.US), transaction.getFormattedAmount(), Requirement.Mandatory) :
                                t.getValue().equalsIgnoreCase("0x9f12") ?
                                        new OperationResult(t.getValue().replace("0x", "").toUpperCase(Locale.US), transaction.getTerminalType(), Requirement.Mandatory) :
                                        t.getValue().equalsIgnoreCase("0x5A") ?
                                                new OperationResult(t.getValue().replace("0x", "").toUpperCase(Locale.US), maskPan(t.getLabel().toUpperCase(Locale.US)), Requirement.Mandatory) :
                                                new OperationResult(t.getValue().replace("0x", "").toUpperCase(Locale.US), t.getLabel().toUpperCase(Locale.US), Requirement.Mandatory);
                // A position of fields.size() + 1 appends the entry after all existing fields.
                insertEntry(t.getValue().replace("0x", "").toUpperCase(Locale.US), result, fields.size() + 1);
            }
        }

        // Each of these three entries is added only when its source string is non-null and
        // non-empty.
        if (transaction.getTvr() != null && transaction.getTvr().length() > 0) {
            insertEntry("cem.receipt.tac.default", new OperationResult("TAC Default", transaction.getTvr().toUpperCase(Locale.US), Requirement.Mandatory), fields.size() + 1);
        }
        if (transaction.getTsi() != null && transaction.getTsi().length() > 0) {
            insertEntry("cem.receipt.tac.denial", new OperationResult("TAC Denial", transaction.getTsi().toUpperCase(Locale.US), Requirement.Mandatory), fields.size() + 1);
        }
        if (transaction.getIccData() != null && transaction.getIccData().length() > 0) {
            insertEntry("cem.receipt.tac.online", new OperationResult("TAC Online", transaction.getIccData().toUpperCase(Locale.US), Requirement.Mandatory), fields.size() + 1);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    protected void buildFields(TransactionDetails transactionData) {
        // The tag list is loaded after the base fields are built, so that addTagEntries can use
        // it. The retention entry is removed because buildText appends the retention text itself
        // near the end.
        super.buildFields(transactionData);
        tagList2 = loadTagNames();
        if (transactionData.isRefund() && transactionData.getApprovalStatus() == ApprovalStatus.Declined) {
            addTagEntries();

        }
        removeEntry("cem.receipt.retention");
    }

    @Override
    public String buildText(ReceiptContext context, boolean merchantCopy) {
        final StringBuilder body = new StringBuilder();
        final StringBuilder tacDisplay = new StringBuilder();
        // Tag fields (key matched as "0X" plus key) and the three tac keys are printed as "label
        // value" in the trailing block. Other fields become "label: value", or just the value when
        // the label is null.
        for (final String key : fieldOrder) {
            if (key.equals("cem.receipt.transcationavailableofflinespendingamount") && merchantCopy) {
                continue;
            }
            final OperationResult messageResult = fields.get(key);
            final String displayText = resolveValue(messageResult, key, context);
            final String overridenLabel = resolveOverride(messageResult, key, context);
            if (tagList2.contains("0X" + key) || key.equals("cem.receipt.tac.default") ||
                    key.equals("cem.receipt.tac.denial") || key.equals("cem.receipt.tac.online")) {
                tacDisplay.append(overridenLabel).append(" ").append(displayText).append("\n");
            } else {
                if (overridenLabel != null) {
                    body.append(overridenLabel).append(": ");
                }
                body.append(displayText).append("\n");
            }
        }

        // A signature line is considered when the transaction was processed online. It is also
        // considered when it was neither signed nor processed online and was read by chip, stripe
        // or contactless. It is never printed for a declined transaction.
        if ((!transaction.isSigned() && !transaction.isOnlineProcessed() &&
                (transaction.getEntryMode() == EntryMode.ICC || transaction.getEntryMode() == EntryMode.MAG ||
                        transaction.getEntryMode() == EntryMode.CONTACTLESS || transaction.getEntryMode() == EntryMode.CONTACTLESS_VISA))
                || transaction.isOnlineProcessed()) {
            if (transaction.getApprovalStatus() != ApprovalStatus.Declined) {
                if (merchantCopy || includeFooter) {
                    body.append(buildSignatureLine(context, merchantCopy)).append("\n");
                }
            }
        }

        body.append(getCopyLabel(context, merchantCopy)).append("\n");
        final String retentionText = getRetentionText(context);
        body.append(retentionText).append("\n\n");

        body.append(tacDisplay);
        return body.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(fieldOrder);
        dest.writeParcelable(transaction, flags);
        dest.writeInt(fields.size());
        for (final String key : fields.keySet()) {
            dest.writeString(key);
            dest.writeParcelable(fields.get(key), flags);
        }
    }
}
