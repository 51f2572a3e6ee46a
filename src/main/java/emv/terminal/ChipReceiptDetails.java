package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

class ChipReceiptDetails extends ReceiptFormatter {
    static String swipeGuid = "B8EF70D6-E2BE-421E-8B33-769FF742D5A2";
    static String swipeGuidAlt = "B8EF70D6-E2BE-421E-8B33-769FF742D5A2";
    static String chipGuid = "5A0026D0-969F-418D-A7AF-0B6C71D84AEE";
    static String chipGuidAlt = "5A0026D0-969F-418D-A7AF-0B6C71D84AEE";

    /**
     * The typed helpers back the untyped Creator methods.
     */
    public static final Parcelable.Creator<ChipReceiptDetails> CREATOR = new Parcelable.Creator() {
        public ChipReceiptDetails fromParcel(Parcel parcel) {
            return new ChipReceiptDetails(parcel);
        }

        public ChipReceiptDetails[] newArrayOf(int size) {
            return new ChipReceiptDetails[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return newArrayOf(i);
        }
    };
    private ChipReceiptDetails(Parcel parcel) {
        super(parcel);
    }

    ChipReceiptDetails(TransactionDetails txnRecord) {
        super(txnRecord);
    }

    @Override
    protected ArrayList<String> defaultKeys() {
        // These add label texts, not label keys, so the list follows whatever createLabelMap maps
        // each key to.
        ArrayList<String> defaultKeys = super.defaultKeys();
        // Labels that are always included
        defaultKeys.add(labels.get("SWIPE"));
        defaultKeys.add(labels.get("FSWIPE"));
        defaultKeys.add(labels.get("SIGNATURE VERIFIED"));
        defaultKeys.add(labels.get("NO CARDHOLDER VERIFICATION"));
        defaultKeys.add(labels.get("SALE"));
        defaultKeys.add(labels.get("ICC"));

        return defaultKeys;
    }

    @Override
    protected ArrayList<String> loadTagNames() {
        // Tag names use the upper-case "0X" hex form, and the list keeps this order.
        ArrayList<String> tagNames = new ArrayList<>();

        tagNames.add("0X50");
        tagNames.add("0X5A");
        tagNames.add("0X5F2A");
        tagNames.add("0X5F34");
        tagNames.add("0X82");
        tagNames.add("0X95");
        tagNames.add("0X9A");
        tagNames.add("0X9C");
        tagNames.add("0X9F21");
        tagNames.add("0X9F02");
        tagNames.add("0X9F03");
        tagNames.add("0X9F07");
        tagNames.add("0X9F0D");
        tagNames.add("0X9F0E");
        tagNames.add("0X9F0F");
        tagNames.add("0X9F10");
        tagNames.add("0X9F12");
        tagNames.add("0X9F1A");
        tagNames.add("0X9F26");
        tagNames.add("0X9F27");
        tagNames.add("0X9F34");
        tagNames.add("0X9F36");
        tagNames.add("0X9F37");

        return tagNames;
    }

    @Override
    protected HashMap<String, String> createLabels() {
        // put replaces any text the parent map already holds for these keys.
        HashMap<String, String> labelMap = super.createLabels();

        labelMap.put("SWIPE", "SWIPED");
        labelMap.put("FSWIPE", "FALLBACK SWIPE");
        labelMap.put("SIGNATURE VERIFIED", "SIGN");
        labelMap.put("ICC", "CHIP");
        labelMap.put("NO CARDHOLDER VERIFICATION", "NONE");
        labelMap.put("SALE", "PURCHASE");

        return labelMap;
    }

    @Override
    protected void buildFields(TransactionDetails txnRecord) {
        super.buildFields(txnRecord);

        // A magnetic read of a card whose chip was also read is a fallback swipe. This replaces
        // the transaction source entry written by super.buildFields.
        if (txnRecord.getEntryMode() == EntryMode.MAG && txnRecord.isEmvCardRead()) {
            // Fall back swipe portion of the receipt
            OperationResult mandatoryEntry = new OperationResult(null, labels.get("FSWIPE"), Requirement.Mandatory);
            fields.put("cem.receipt.transactionsource", mandatoryEntry);
        }
    }
}
