/*
 * Formats a transaction receipt as a variant of CemReceipt by overriding its hooks. It adjusts
 * labels and caption overrides, and buildFields post-processes the base fields with entry-method,
 * EMV-tag and placeholder entries. buildFields also removes some entries, adds the agreement,
 * reorders keys to a fixed list and applies overrides. buildText takes the base text, inserts the
 * signature line and the trailer, and moves the copy label to the very end. Instances can be
 * rebuilt from a Parcel through CREATOR.
 */
package emv.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import elnofen.client.EncodedField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

class CemReceipt2 extends CemReceipt {
   private final String trailerKey;
   private final String agreementText;
   static String serviceUuidOne = "10AD69CA-488B-4084-A228-85AC7C7DCCF6";
   static String serviceUuidTwo = "10AD69CA-488B-4084-A228-85AC7C7DCCF6";
   static String serviceUuidThree = "8A6D8C36-8712-4052-8A44-67CA35A2A286";
   static String serviceUuidFour = "8A6D8C36-8712-4052-8A44-67CA35A2A286";
   /**
    * A raw Creator whose generic methods delegate to the typed fromParcel and newArrayOf helpers.
    */
   public static final Parcelable.Creator<CemReceipt2> CREATOR = new Parcelable.Creator() {
      public CemReceipt2 fromParcel(Parcel source) {
         return new CemReceipt2(source);
      }

      public CemReceipt2[] newArrayOf(int size) {
         return new CemReceipt2[size];
      }

      @Override
      public Object createFromParcel(Parcel source) {
         return fromParcel(source);
      }

      @Override
      public Object[] newArray(int size) {
         return newArrayOf(size);
      }
   };

   /**
    * Both constructors set the same constant trailerKey and agreementText, so these values are
    * never read from the parcel.
    */
   private CemReceipt2(Parcel in){
      super(in);
      this.trailerKey = "TRAILER_LINE";
      this.agreementText = "\nI AGREE TO PAY ABOVE TOTAL AMOUNT\nACCORDING TO CARD ISSUER AGREEMENT\n(MERCHANT AGREEMENT IF CREDIT VOUCHER)\n";
   }

   CemReceipt2(TransactionDetails details) {
      super(details);
      this.trailerKey = "TRAILER_LINE";
      this.agreementText = "\nI AGREE TO PAY ABOVE TOTAL AMOUNT\nACCORDING TO CARD ISSUER AGREEMENT\n(MERCHANT AGREEMENT IF CREDIT VOUCHER)\n";
   }

   /**
    * description: 按照順序排序
    */
   private void reorderFieldKeys() {
      ArrayList<String> reordered = new ArrayList<String>();
      ArrayList<String> ordering = new ArrayList<String>();
      ordering.add("cem.receipt.header");
      ordering.add("cem.receipt.nameandaddress");
      ordering.add("cem.receipt.transactiontype");
      ordering.add("cem.receipt.merchantnumber");
      ordering.add("cem.receipt.terminalid");
      ordering.add("cem.receipt.datetime");
      ordering.add("cem.receipt.cereference");
      ordering.add("cem.receipt.ac.batchnum");
      ordering.add("cem.receipt.transactionsource");
      ordering.add("cem.receipt.tsc");
      ordering.add("cem.receipt.authcode");
      ordering.add("cem.receipt.app.preferred.name");
      ordering.add("cem.receipt.maskedcardnumber");
      ordering.add("cem.receipt.pansequencenumber");
      ordering.add("cem.receipt.applicationid");
      ordering.add("cem.receipt.tvr");
      ordering.add("cem.receipt.iad");
      ordering.add("cem.receipt.tsn");
      ordering.add("cem.receipt.ac");
      ordering.add("cem.receipt.transcationavailableofflinespendingamount");
      ordering.add("cem.receipt.gratuity");
      ordering.add("cem.receipt.transcationtotal");
      ordering.add("cem.receipt.partialamountauthorised");
      ordering.add("cem.receipt.result");
      ordering.add("cem.receipt.agreement");
      ordering.add("cem.receipt.cvm");
      ordering.add("cem.receipt.footer");

      // Listed keys come first in the listed order. Listed keys absent from fieldOrder are
      // skipped.
      for(int index = 0; index < ordering.size(); ++index) {
         if (this.fieldOrder.contains(ordering.get(index))) {
            reordered.add(ordering.get(index));
         }
      }

      // Unlisted keys follow in their existing order, and a key repeated in fieldOrder is kept
      // once. Example: [footer, x, header] becomes [header, footer, x].
      for (String key: fieldOrder){
         if(!reordered.contains(key))
            reordered.add(key);
      }

      this.fieldOrder = reordered;
   }

   @Override
   protected ArrayList<String> defaultKeys() {
      // Adds the display texts that labels maps to, not the label keys, so each entry is whatever
      // createLabels assigned, such as "C" for ICC.
      ArrayList<String> allowed = super.defaultKeys();
      allowed.add(this.labels.get("ICC"));
      allowed.add(this.labels.get("FSWIPE"));
      allowed.add(this.labels.get("SWIPE"));
      allowed.add(this.labels.get("CONTACTLESS"));
      allowed.add(this.labels.get("VISA CONTACTLESS"));
      allowed.add(this.labels.get("PIN VERIFIED"));
      allowed.add(this.labels.get("PIN & SIGNATURE VERIFIED"));
      allowed.add(this.labels.get("Please sign below"));
      allowed.add(this.labels.get("SIGNATURE VERIFIED"));
      allowed.add(this.labels.get("NO CARDHOLDER VERIFICATION"));
      allowed.add(this.labels.get("DECLINED"));
      allowed.add(this.labels.get("APPROVED"));
      allowed.add(this.labels.get("***PARTIAL APPROVAL***"));
      return allowed;
   }

   @Override
   protected String resolveValue(OperationResult operationResult, String key, ReceiptContext context) {
      // The agreement field prints agreementText, with line breaks, instead of the single-line
      // AGREEMENT label stored in its OperationResult.
      if (key.equals("cem.receipt.agreement")) {
         return this.agreementText;
      } else {
         return super.resolveValue(operationResult, key, context);
      }
   }

   @Override
   protected String buildSignatureLine(ReceiptContext context, boolean preview) {
      String holder = null;
      // If the "Please sign below" text ("CARDHOLDER NAME" from createLabels) is a visible key, it
      // is printed under the line. Otherwise the context's cardholder name is used, falling back
      // to that text when the name is null or blank.
      if (this.visibleKeys.contains(this.labels.get("Please sign below"))) {
         holder = this.labels.get("Please sign below");
      } else if (context != null) {
         holder = context.getCardholderName();
      }

      if (holder == null || holder.trim().length() < 1) {
         holder = this.labels.get("Please sign below");
      }

      // Layout is a blank line, " X", a dotted rule, then the holder indented by two spaces and
      // upper-cased with the default locale, so "ab c" prints as "AB C".
      return "\n X\n.............................\n" + "  " + holder.toUpperCase(Locale.getDefault()) + "\n";
   }

   @Override
   protected HashMap<String, String> createLabels() {
      HashMap<String, String> map = super.createLabels();
      map.put("FSWIPE", "F");
      map.put("ICC", "C");
      map.put("SWIPE", "S");
      map.put("CONTACTLESS", "N");
      map.put("VISA CONTACTLESS", "N");
      map.put("Please sign below", "CARDHOLDER NAME");
      map.put("AGREEMENT", "I AGREE TO PAY ABOVE TOTAL AMOUNT ACCORDING TO CARD ISSUER AGREEMENT (MERCHANT AGREEMENT IF CREDIT VOUCHER)");
      map.put("PIN VERIFIED", "CARDHOLDER VERIFIED BY PIN");
      map.put("PIN & SIGNATURE VERIFIED", "CARDHOLDER VERIFIED BY PIN");
      // Only the label for the current approval status is set, worded by refund: a declined refund
      // reads "DENIED BY CARD" and a declined sale "DENIED BY ISSUER".
      if (this.transaction.getApprovalStatus() == ApprovalStatus.Declined) {
         boolean refund = this.transaction.isRefund();
         map.put("DECLINED", refund ? "DENIED BY CARD" : "DENIED BY ISSUER");
      } else if (this.transaction.getApprovalStatus() == ApprovalStatus.Approved) {
         boolean refund = this.transaction.isRefund();
         map.put("APPROVED", refund ? "APPROVED BY CARD" : "APPROVED BY ISSUER");
      } else if (this.transaction.getApprovalStatus() == ApprovalStatus.PartialApproval) {
         map.put("***PARTIAL APPROVAL***", "*** PARTIALLY APPROVED BY ISSUER ***");
      }

      // buildText uses this trailer when the context gives none.
      map.put("TRAILER_LINE", "\nThank You!\n");
      return map;
   }

   @Override
   protected void buildFields(TransactionDetails details) {
      super.buildFields(details);
      OperationResult result;
      // A magnetic-stripe entry on a card whose EMV data was read is marked with the FSWIPE label,
      // "F".
      if ((details.getEntryMode() == EntryMode.MAG) && (details.isEmvCardRead())) {
         result = new OperationResult(null, this.labels.get("FSWIPE"), Requirement.Mandatory);
         super.fields.put("cem.receipt.transactionsource", result);
      }

      if (details.getEmvTags() != null && details.getEmvTags().size() > 0) {
         // A 9F26 tag fills the AC entry after TSN. A 9F41 tag fills the sequence entry after the
         // transaction source, captioned from overrides. Matching is case-insensitive.
         for (EncodedField tag : details.getEmvTags()) {
            OperationResult newRes;
            if (tag.getValue().equalsIgnoreCase("0X9F26")) {
               newRes = new OperationResult("AC", tag.getLabel(), Requirement.Mandatory);
               this.insertEntryAfter("cem.receipt.ac", newRes, "cem.receipt.tsn");
            } else if (tag.getValue().equalsIgnoreCase("0X9F41")) {
               newRes = new OperationResult(this.overrides.get("cem.receipt.tsc"), tag.getLabel(), Requirement.Mandatory);
               this.insertEntryAfter("cem.receipt.tsc", newRes, "cem.receipt.transactionsource");
            }
         }
      }

      // For non-MAG entries, or MAG entries whose EMV data was read, missing AID, TVR, IAD, TSN
      // and AC fields get "N/A" placeholders. Each is inserted after the previous one, so they
      // chain behind the masked card number. A missing AC is blank rather than "N/A" for ICC
      // entry.
      if (details.getEntryMode() != EntryMode.MAG || details.isEmvCardRead()) {
         if (!super.fields.containsKey("cem.receipt.applicationid")) {
            result = new OperationResult("AID", "N/A", Requirement.Mandatory);
            this.insertEntryAfter("cem.receipt.applicationid", result, "cem.receipt.maskedcardnumber");
         }

         if (!super.fields.containsKey("cem.receipt.tvr")) {
            result = new OperationResult("TVR", "N/A", Requirement.Mandatory);
            this.insertEntryAfter("cem.receipt.tvr", result, "cem.receipt.applicationid");
         }

         if (!super.fields.containsKey("cem.receipt.iad")) {
            result = new OperationResult("IAD", "N/A", Requirement.Mandatory);
            this.insertEntryAfter("cem.receipt.iad", result, "cem.receipt.tvr");
         }

         if (!super.fields.containsKey("cem.receipt.tsn")) {
            result = new OperationResult("TSI", "N/A", Requirement.Mandatory);
            this.insertEntryAfter("cem.receipt.tsn", result, "cem.receipt.iad");
         }

         if (!super.fields.containsKey("cem.receipt.ac")) {
            result = new OperationResult("AC", details.getEntryMode() == EntryMode.ICC ? "" : "N/A", Requirement.Mandatory);
            this.insertEntryAfter("cem.receipt.ac", result, "cem.receipt.tsn");
         }
      }

      // Removes the base arc, authmode and retention entries, then adds the agreement after the
      // result entry.
      this.removeEntry("cem.receipt.arc");
      this.removeEntry("cem.receipt.authmode");
      this.removeEntry("cem.receipt.retention");
      result = new OperationResult(null, this.labels.get("AGREEMENT"), Requirement.Mandatory);
      this.insertEntryAfter("cem.receipt.agreement", result, "cem.receipt.result");
      // && binds tighter than ||, so the CVM entry goes when requiresNoCvm() is true, or when the
      // transaction was processed online and is neither signed nor printed.
      if (this.requiresNoCvm() || !details.isSigned() && !details.isPrinted() && details.isOnlineProcessed()) {
         this.removeEntry("cem.receipt.cvm");
      }

      // Reordering runs after all inserts, so it sets the final positions of the listed keys.
      // Overrides are applied last.
      this.reorderFieldKeys();
      this.applyOverrides();
   }

   @Override
   public String buildText(ReceiptContext context, boolean preview) {
      String baseMsg = super.buildText(context, preview);
      // The copy label is removed wherever it appears in the base text and appended once at the
      // very end.
      baseMsg = baseMsg.replace(this.getCopyLabel(context, preview), "");
      // The signature line is added only for online-processed transactions that were not declined.
      if (this.transaction.isOnlineProcessed() && this.transaction.getApprovalStatus() != ApprovalStatus.Declined) {
         baseMsg = baseMsg + this.buildSignatureLine(context, preview) + "\n";
      }

      // A non-empty trailer from the context replaces the default TRAILER_LINE text and its two
      // extra line breaks.
      if (context != null && context.getTrailerText() != null && context.getTrailerText().length() > 0) {
         baseMsg = baseMsg + context.getTrailerText();
      } else {
         baseMsg = baseMsg + this.labels.get("TRAILER_LINE") + "\n\n";
      }

      baseMsg = baseMsg + "\n\n" + this.getCopyLabel(context, preview);
      return baseMsg;
   }

   @Override
   protected HashMap<String, String> createOverrides() {
      // Short captions replace the base ones for five fields. "Seq #" is also the caption
      // buildFields gives the 9F41 entry.
      HashMap<String, String> map = super.createOverrides();
      map.put("cem.receipt.authcode", "Appr Code");
      map.put("cem.receipt.transactionsource", "Entry Method");
      map.put("cem.receipt.tsc", "Seq #");
      map.put("cem.receipt.terminalid", "Term ID");
      map.put("cem.receipt.merchantnumber", "Merch ID");
      return map;
   }

}
