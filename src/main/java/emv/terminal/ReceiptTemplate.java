/*
 * Customises ReceiptFormatter's receipt building through overridden hooks: createLabels adds label
 * texts, defaultKeys lists those texts as keys, loadTagNames names the EMV tags to pick up, and
 * buildFields and addMerchantNumber add or insert rows in the field map. Rows are OperationResult
 * entries keyed by cem.receipt names and placed relative to existing keys with insertEntryAfter.
 */
package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import elnofen.client.EncodedField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

class ReceiptTemplate extends ReceiptFormatter {
    static String swipeAppIdA = "<SWIPE_APP_ID>";
    static String swipeAppIdB = "<SWIPE_APP_ID>";
    static String chipAppIdA = "<CHIP_APP_ID>";
    static String chipAppIdB = "<CHIP_APP_ID>";

    public static final Parcelable.Creator<ReceiptTemplate> CREATOR = new Parcelable.Creator<ReceiptTemplate>() {
        @Override
        public ReceiptTemplate createFromParcel(Parcel source) {
            return new ReceiptTemplate(source);
        }

        @Override
        public ReceiptTemplate[] newArray(int size) {
            return new ReceiptTemplate[size];
        }
    };

    private ReceiptTemplate(Parcel parcel) {
        super(parcel);
    }

    ReceiptTemplate(TransactionDetails tx) {
        super(tx);
    }

    @Override
    protected ArrayList<String> defaultKeys() {
        // The keys added are label texts looked up in labels, not the label names, so labels must
        // already hold createLabels' entries; a name missing from the map adds null.
        ArrayList keys = super.defaultKeys();
        keys.add(this.labels.get("PIN VERIFIED"));
        keys.add(this.labels.get("PIN & SIGNATURE VERIFIED"));
        keys.add(this.labels.get("ICC"));
        keys.add(this.labels.get("SWIPE"));
        keys.add(this.labels.get("FSWIPE"));
        keys.add(this.labels.get("NO CARDHOLDER VERIFICATION"));
        keys.add(this.labels.get("SALE"));
        keys.add(this.labels.get("Please sign below"));
        keys.add(this.labels.get("AGREEMENT"));
        return keys;
    }

    @Override
    protected ArrayList<String> loadTagNames() {
        ArrayList<String> tags = new ArrayList<>();
        // Tag names use an uppercase 0X prefix, the same form used for the cache lookups in
        // buildFields.
        tags.add("0X50");
        tags.add("0X5F2A");
        tags.add("0X5F34");
        tags.add("0X82");
        tags.add("0X95");
        tags.add("0X9A");
        tags.add("0X9C");
        tags.add("0X9F21");
        tags.add("0X9F02");
        tags.add("0X9F03");
        tags.add("0X9F07");
        tags.add("0X9F0D");
        tags.add("0X9F0E");
        tags.add("0X9F0F");
        tags.add("0X9F12");
        tags.add("0X9F1A");
        tags.add("0X9F26");
        tags.add("0X9F27");
        tags.add("0X9F34");
        tags.add("0X9F36");
        tags.add("0X9F37");
        return tags;
    }

    @Override
    protected String buildSignatureLine(ReceiptContext ctx, boolean merchant) {
        String appName = null;
        // The signature label wins when it is a visible key; otherwise the context's app name is
        // used, falling back to the label when there is no context or no name. The text is
        // uppercased with the default locale and placed under five blank lines and a dotted line.
        if (this.visibleKeys.contains(this.labels.get("Please sign below"))) {
            appName = this.labels.get("Please sign below");
        } else if (ctx != null) {
            appName = ctx.getAppName();
        }

        if (appName == null) {
            appName = this.labels.get("Please sign below");
        }
        return String.format("\n\n\n\n\n.............................\n%s", appName.toUpperCase(Locale.getDefault()));
    }

    @Override
    protected HashMap<String, String> createLabels() {
        HashMap<String, String> map = super.createLabels();
        map.put("PIN VERIFIED", "VERIFIED BY PIN");
        map.put("PIN & SIGNATURE VERIFIED", "VERIFIED BY PIN AND SIGNATURE");
        map.put("ICC", "CHIP READ");
        map.put("SWIPE", "SWIPED");
        map.put("FSWIPE", "FSWIPE");
        map.put("NO CARDHOLDER VERIFICATION", "NO CVM");
        map.put("SALE", "PURCHASE");
        map.put("AGREEMENT", "I AGREE TO PAY ABOVE TOTAL AMOUNT ACCORDING TO CARD ISSUER AGREEMENT (MERCHANT AGREEMENT IF CREDIT VOUCHER)");
        map.put("Please sign below", "CARDHOLDER SIGNATURE");
        return map;
    }

    @Override
    protected void buildFields(TransactionDetails tx) {
        super.buildFields(tx);
        // A magnetic-stripe entry for a card flagged by isEmvCardRead is marked as FSWIPE in the
        // transaction source row.
        if (tx.getEntryMode() == EntryMode.MAG && tx.isEmvCardRead()) {
            this.fields.put("cem.receipt.transactionsource", new OperationResult(null, this.labels.get("FSWIPE"), Requirement.Mandatory));
        }

        // The agreement text goes after the date and time row when a signature is needed or the
        // transaction went online, unless it was declined.
        if ((this.requiresSignature() || tx.isOnlineProcessed()) && tx.getApprovalStatus() != ApprovalStatus.Declined) {
            this.insertEntryAfter("cem.receipt.agreement", new OperationResult(null, this.labels.get("AGREEMENT"), Requirement.Mandatory), "cem.receipt.datetime");
        }

        if (tx.getEntryMode() == EntryMode.CONTACTLESS || tx.getEntryMode() == EntryMode.CONTACTLESS_VISA) {
            // For contactless entries with no cached 0X9B value, a TSI row reading N/A is inserted
            // after the IAD row if 0X9F10 is cached, else after the TVR row if 0X95 is, else after
            // the auth mode row.
            EncodedField field = (EncodedField) this.cache.get("0X9B");
            if (field == null) {
                String targetKey = "cem.receipt.authmode";
                field = (EncodedField) this.cache.get("0X95");
                if ((EncodedField) this.cache.get("0X9F10") != null) {
                    targetKey = "cem.receipt.iad";
                } else if (field != null) {
                    targetKey = "cem.receipt.tvr";
                }

                this.insertEntryAfter("cem.receipt.tsn", new OperationResult("TSI", "N/A", Requirement.Mandatory), targetKey);
            }
        }

    }

    @Override
    protected void addMerchantNumber(TransactionDetails tx) {
        // The row is filled from the issuer auth code and added only when that code is non-empty;
        // its key is also appended to fieldOrder.
        if (tx.getIssuerAuthCode() != null && !tx.getIssuerAuthCode().isEmpty()) {
            String merchantNumber = new StringBuffer(tx.getIssuerAuthCode()).toString();
            OperationResult item = new OperationResult("Merchant", merchantNumber, Requirement.Mandatory);
            this.fields.put("cem.receipt.merchantnumber", item);
            this.fieldOrder.add("cem.receipt.merchantnumber");
        }

    }
}
