/*
 * Builds a receipt layout for chip and contactless payments on top of Receipt, keeping an ordered
 * key list in fieldOrder and the values in fields. buildFields lets the parent fill the base
 * layout first. For chip or contactless entry it then adds an authorisation-mode entry after the
 * CVM line, and up to four chip data lines, taken from the transaction's EMV tags, after the
 * application id. resolveValue and buildSignatureLine shape how entries and the signature block
 * are printed. writeToParcel flattens the order, the transaction and each field for Android
 * parceling.
 */
package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import elnofen.client.EncodedField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

class CemReceipt extends Receipt implements Parcelable, Serializable{
    protected final String fallbackSwipeKey = "FSWIPE";
    final String issuerKey = "ISSUER";
    final String cardKey = "CARD";
    protected final String agreementKey = "AGREEMENT";
    /**
     * Label texts whose entries print their message unchanged; filled by defaultKeys with the card
     * and issuer labels.
     */
    ArrayList<String> visibleKeys;
    /**
     * Upper-cased tag names, such as 0X95, that collectTags copies into cache; set in buildFields.
     */
    ArrayList<String> tagList;

    // for parceling
    protected CemReceipt(Parcel in) {
        super(in);
        visibleKeys = defaultKeys();
    }

    CemReceipt(TransactionDetails record){
        super(record, false);
        visibleKeys = defaultKeys();
    }

    /**
     * An index at or past the end appends instead of throwing. A key inserted twice appears twice
     * in fieldOrder, while fields keeps only the last value.
     */
    protected void insertEntry(String key, OperationResult value, int index){
        // Example: with three keys, index 3 or 7 both append as the fourth key, while index 1
        // shifts the old second key down one place.
        if (index >= fieldOrder.size()){
            fieldOrder.add(key);
        } else {
            fieldOrder.add(index, key);
        }
        fields.put(key, value);
    }

    protected void insertEntryAfter(String key, OperationResult value, String entryAfter) {
        // A missing anchor gives -1, which is turned into the list size so the +1 below lands past
        // the end and insertEntry appends.
        int index = indexOf(entryAfter);

        if (index == -1) {
            index = fieldOrder.size();
        }

        insertEntry(key, value, index + 1);
    }

    protected void insertEntriesAfter(HashMap<String, OperationResult> entries, ArrayList<String> keys, String entryAfter) {
        // The anchor is matched case-insensitively, unlike insertEntryAfter; if nothing matches,
        // index ends at the list size and every key is appended.
        int index = 0;
        while (index < fieldOrder.size()) {
            if (fieldOrder.get(index).equalsIgnoreCase(entryAfter)) {
                break;
            }
            index++;
        }

        // Each key goes one slot after the previous one, so the keys keep their given order right
        // after the anchor: [a, applicationid, b] with keys [tvr, iad] becomes [a, applicationid,
        // tvr, iad, b]. A key missing from entries is stored with a null value.
        for (String k: keys) {
            OperationResult v = entries.get(k);
            index += 1;

            insertEntry(k, v, index);
        }
    }

    protected ArrayList<String> defaultKeys(){
        ArrayList<String> keys = new ArrayList<>();
        keys.add(labels.get(cardKey));
        keys.add(labels.get(issuerKey));
        return keys;
    }

    protected void removeEntry(String key) {
        // ArrayList.remove(Object) drops only the first occurrence, so a key inserted twice leaves
        // one copy in the order.
        fieldOrder.remove(key);
        fields.remove(key);
    }

    protected void collectTags(){
        // Needs cache and tagList set first, as buildFields does. Tag names are upper-cased with
        // Locale.US, so 0x9f10 and 0X9F10 land under the same cache key.
        for (EncodedField f:transaction.getEmvTags()){
            if (tagList.contains(f.getValue().toUpperCase(Locale.US))){
                cache.put(f.getValue().toUpperCase(Locale.US), f);
            }
        }
    }

    @Override
    protected String resolveValue(OperationResult value, String key, ReceiptContext context){
        String k = value.getMessage();

        // A message equal to one of the visible labels is printed as is, before any amount
        // formatting.
        if (visibleKeys.contains(k)) {
            return value.getMessage();
        }else if (key.equals("cem.receipt.transcationtotal") || key.equals("cem.receipt.transcationavailableofflinespendingamount")
                || key.equals("cem.receipt.partialamountauthorised") || key.equals("cem.receipt.gratuity")){
            // Amount keys get the currency prefix and separator in front: a prefix EUR, a space
            // separator and a message 12.50 print as EUR 12.50.
            return currency.getAmountPrefix() + currency.getAmountSeparator() + value.getMessage();
        }
        return super.resolveValue(value, key, context);
    }

    @Override
    protected String buildSignatureLine(ReceiptContext context, boolean isCopy) {
        // The label comes from the visible keys first, then from the context. It falls back to the
        // default label text when the context is null or returns null.
        String key = null;
        if (visibleKeys.contains(labels.get("Please sign below"))){
            key = labels.get("Please sign below");
        } else if (context != null) {
            key = context.getSignatureLabel();
        }

        if (key == null) {
            key = labels.get("Please sign below");
        }

        // Upper-cased in the default locale, then followed by four blank lines of signing space
        // and a dotted line.
        String s = key.toUpperCase(Locale.getDefault()) + "\n";

        s += "\n\n\n\n" +
                ".............................\n";
        return s;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    protected HashMap<String, String> createLabels() {
        HashMap<String, String> labelMap = super.createLabels();
        labelMap.put("CARD","CARD");
        labelMap.put("ISSUER", "ISSUER");
        return labelMap;
    }

    @Override
    protected void buildFields(TransactionDetails record) {
        super.buildFields(record);
        // A fresh map for each build, so tags from an earlier build do not carry over.
        cache = new HashMap<>();
        tagList = createKnownLabels();
        if (record.getEntryMode() == EntryMode.ICC || record.getEntryMode() == EntryMode.CONTACTLESS
                || record.getEntryMode() == EntryMode.CONTACTLESS_VISA) {
            // Refunds take the card label; other payments take the issuer label.
            String key = record.isRefund() ? cardKey : issuerKey;
            insertEntryAfter("cem.receipt.authmode", new OperationResult("Mode", labels.get(key), Requirement.Mandatory), "cem.receipt.cvm");

            collectTags();
            HashMap<String, OperationResult> iccFields = new HashMap<>();
            ArrayList<String> iccFieldKeys = new ArrayList<>();

            // Each tag that is present adds one upper-cased line to iccFields and its key to
            // iccFieldKeys. The order TVR, IAD, TSI, ARC fixes their print order.
            if (cache.get("0X95") != null){
                EncodedField f = cache.get("0X95");
                iccFields.put("cem.receipt.tvr", new OperationResult("TVR", f.getLabel().toUpperCase(Locale.US), Requirement.Mandatory));
                iccFieldKeys.add("cem.receipt.tvr");
            }

            if (cache.get("0X9F10") != null) {
                EncodedField f = cache.get("0X9F10");
                iccFields.put("cem.receipt.iad", new OperationResult("IAD", f.getLabel().toUpperCase(Locale.US), Requirement.Mandatory));
                iccFieldKeys.add("cem.receipt.iad");
            }

            if (cache.get("0X9B") != null) {
                EncodedField f = cache.get("0X9B");
                iccFields.put("cem.receipt.tsn", new OperationResult("TSI", f.getLabel().toUpperCase(Locale.US), Requirement.Mandatory));
                iccFieldKeys.add("cem.receipt.tsn");
            }

            if (cache.get("0X8A") != null) {
                EncodedField f = cache.get("0X8A");
                // This tag's label is hex text; it is turned into bytes and read back as
                // characters in the platform default charset instead of being printed as hex.
                byte[] bytes = TlvUtil.hexToBytes(f.getLabel());
                String label = new String(bytes);

                iccFields.put("cem.receipt.arc", new OperationResult("ARC", label, Requirement.Mandatory));
                iccFieldKeys.add("cem.receipt.arc");
            }

            // The lines go after the application id line, or at the end if that line is absent.
            insertEntriesAfter(iccFields, iccFieldKeys, "cem.receipt.applicationid");
        }
    }

    protected ArrayList<String> createKnownLabels() {
        ArrayList<String> keys = new ArrayList<>();
        // Names are in the upper-case form that collectTags compares against.
        keys.add("0X4F");
        keys.add("0X95");
        keys.add("0X9F10");
        keys.add("0X9B");
        keys.add("0X8A");

        return keys;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is fieldOrder, transaction, field count, then key and value pairs; any
        // reader of this parcel must read them back in that order.
        dest.writeList(fieldOrder);
        dest.writeParcelable(transaction, flags);

        dest.writeInt(fields.size());
        for (String key : fields.keySet()){
            dest.writeString(key);
            dest.writeParcelable(fields.get(key), flags);
        }
    }

    public static final Parcelable.Creator<CemReceipt> CREATOR = new Creator<CemReceipt>() {

        @Override
        public CemReceipt createFromParcel(Parcel source) {
            return new CemReceipt(source);
        }

        @Override
        public CemReceipt[] newArray(int size) {
            return new CemReceipt[size];
        }
    };
}
