/*
 * Customises the shared receipt layout for the cardholder copy of a transaction. createLabels
 * fills the label map that defaultKeys, buildFields and buildText then read. buildFields edits the
 * inherited field entries by key, and buildText adds a signature area after the agreement text on
 * magnetic-stripe receipts. The approval, decline and agreement texts depend on the transaction's
 * status, its signed flag and its EMV data.
 */
package emv.terminal;

import java.util.ArrayList;
import java.util.HashMap;

class CardholderReceipt extends CemReceipt {

    static String PRIMARY_APP_GUID = "00000000-0000-0000-0000-000000000001";
    static String SECONDARY_APP_GUID = "00000000-0000-0000-0000-000000000002";
    static String PRIMARY_APP_GUID_ALT = "00000000-0000-0000-0000-000000000001";
    static String ALT_APP_GUID = "00000000-0000-0000-0000-000000000002";

    CardholderReceipt(TransactionDetails paRequest) {
        super(paRequest);
    }

    @Override
    protected ArrayList<String> defaultKeys() {
        // Adds label texts, not keys. SALE and DECLINED are added only under the same
        // decline-with-EMV-data condition in which createLabels defines them.
        ArrayList<String> output = super.defaultKeys();
        output.add(labels.get("FSWIPE"));
        output.add(labels.get("ICC"));
        output.add(labels.get("Please sign below"));
        output.add(labels.get("AGREEMENT"));
        output.add(labels.get("APPROVED"));
        if (transaction.getApprovalStatus() == ApprovalStatus.Declined && transaction.getEmvData() != null) {
            output.add(labels.get("SALE"));
            output.add(labels.get("DECLINED"));
        }
        return output;
    }

    @Override
    protected String buildSignatureLine(ReceiptContext m, boolean msr) {
        String line = "";
        // Only an unsigned magnetic-stripe receipt gets a line: five blank lines, a dotted rule,
        // then the label text, which is CARDHOLDER NAME. Otherwise the result is empty.
        if (!transaction.isSigned() && msr) {
            line = String.format("\n\n\n\n\n.............................\n%s", labels.get("Please sign below"));
        }
        return line;
    }

    @Override
    protected HashMap<String, String> createLabels() {
        HashMap<String, String> map = super.createLabels();
        map.put("FSWIPE", "CHIP/MAG");
        map.put("ICC", "CHIP");
        map.put("SWIPE", "MAG");
        map.put("AGREEMENT", transaction.isSigned() ?
                "BY ENTERING A VERIFIED PIN, CARDHOLDER AGREES TO PAY ISSUER SUCH TOTAL IN ACCORDANCE WITH ISSUER'S AGREEMENT WITH CARDHOLDER" :
                "\tI AGREE TO PAY ABOVE TOTAL AMOUNT ACCORDING TO CARD ISSUER AGREEMENT (MERCHANT AGREEMENT IF CREDIT VOUCHER)");
        map.put("Please sign below", "CARDHOLDER NAME");
        if (transaction.getTransactionType() != TransactionType2.REFUND) {
            // With EMV data X the label becomes APPROVED [X]; refunds get no APPROVED entry here.
            if (transaction.getEmvData() != null)
                map.put("APPROVED", "APPROVED [" + transaction.getEmvData() + "]");
            else {
                map.put("APPROVED", "APPROVED");
            }
        }
        if (transaction.getApprovalStatus() == ApprovalStatus.Declined && transaction.getEmvData() != null) {
            map.put("SALE", "\nVOID SALE\n");
            map.put("DECLINED", "DECLINED [" + transaction.getEmvData() + "]");
        }

        return map;
    }

    @Override
    protected void buildFields(TransactionDetails request) {
        super.buildFields(request);

        MerchantConfig acc = request.buildTransactionRequest();
        // The scheme is looked up from the masked track that getTrack2 returns, within the account
        // chosen by buildTransactionRequest. With no match, no scheme line is inserted.
        DeviceRecord app = acc.findScheme(CardScheme.forPan(request.getTrack2()));
        if (app != null) {
            insertEntryAfter("cem.receipt.card.scheme", new OperationResult(null, app.getName(), Requirement.Mandatory), "cem.receipt.nameandaddress");
        }
        if (request.getApprovalStatus() != ApprovalStatus.Declined) {
            insertEntryAfter("cem.receipt.agreement", new OperationResult(null, labels.get("AGREEMENT"), Requirement.Mandatory), "cem.receipt.datetime");

        }

        removeEntry("cem.receipt.authmode");
        removeEntry("cem.receipt.cvm");
        removeEntry("cem.receipt.authcode");

        // A swipe on a card whose chip was read is shown with the CHIP/MAG label in place of the
        // inherited source.
        if (request.getEntryMode() == EntryMode.MAG && request.isEmvCardRead()) {
            fields.put("cem.receipt.transactionsource", new OperationResult(null, labels.get("FSWIPE"), Requirement.Mandatory));
        }
    }

    @Override
    public String buildText(ReceiptContext m, boolean msr) {
        String message = super.buildText(m, msr);
        if (transaction.getApprovalStatus() != ApprovalStatus.Declined) {
            if (msr) {
                String agreement = String.format("%s%s\n", labels.get("AGREEMENT"), buildSignatureLine(m, msr));
                // Replaces every occurrence of the agreement text with itself plus the signature
                // line and a newline. Declined and non-stripe receipts keep the inherited text.
                message = message.replace(labels.get("AGREEMENT"), agreement);
            }
        }

        return message;
    }

    @Override
    protected ArrayList<String> createKnownLabels() {
        // Builds a fresh list on each call; the local name hides the labels map.
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("0X95");
        labels.add("0X9B");
        labels.add("0X5F24");
        return labels;
    }
}
