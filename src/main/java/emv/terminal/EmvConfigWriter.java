/*
 * Renders reader configuration for each AID as text into the buffer inherited from
 * ContactlessConfigBase. writeApplications writes an APP= block for each parser sub-item, and
 * writeCombinations writes a COMB= block. Each block is a header line followed by appendTag calls.
 * Their values come from terminalConfig, either by attribute name (getAttributeByType) or by tag
 * (getTransactionValueByType), in ContactlessEMV mode with the item's own transaction type. A
 * refund item is written with 9C=20 and any other type with 00. When the simulated flag is set,
 * refund items get fixed Visa qualifier and Mastercard CVM values in place of the configured ones.
 */
package emv.terminal;

import java.util.Locale;

import emv.terminal.TagConfig.TransactionType;
import emv.terminal.TerminalConfigParser2.ReaderMode;

class EmvConfigWriter extends ContactlessConfigBase implements TerminalConfigWriter {
   EmvConfigWriter() {
      super();
   }

   /**
    * Builds one COMB= block for the item's AID and transaction type. Returns false only when the
    * chosen floor limit is not a valid long. Otherwise it returns true, even when some lookups
    * return null.
    */
   private boolean appendContactlessConfig(TagConfig name, StringBuilder buffer) {
      String type = "00";

      if(name.getType() == TransactionType.REFUND) {
         type = "20";
      }

      timber.log.Timber.i("Building contactless emv reader combination config "
            + "[aid=%s, transactiontype=%s]",
            name.getName(), type);

      // The AID is upper-cased with Locale.US so the header does not depend on the device locale,
      // for example the Turkish dotted I.
      buffer.append(String.format("COMB=%s%s", name.getName().toUpperCase(Locale.US),
            NEWLINE));

      appendTag("9F2A",
            terminalConfig.getAttributeByType(name.getName(), "Miura.KernelID",
                  ReaderMode.ContactlessEMV, name.getType()), buffer);

      appendTag("9C", type, buffer);

      appendTag("DF01",
            terminalConfig.getAttributeByType(name.getName(), "StatusCheck",
                  ReaderMode.ContactlessEMV, name.getType()), buffer);

      appendTag("DF02",
            terminalConfig.getAttributeByType(name.getName(), "ZeroCheck",
                  ReaderMode.ContactlessEMV, name.getType()), buffer);

      String limit = terminalConfig.getAttributeByType(name.getName(),
            "OverallContactlessTransactionLimit", ReaderMode.ContactlessEMV, name.getType());

      // Unlike the unconditional appendTag calls around them, DF03, DF04/9F1B and DF05 are written
      // only when their attribute is present.
      if(limit != null) {
         appendTag("DF03",
               Validator.padLeft(limit, '0', 12), buffer);
      }

      // Reset so the fallback below can tell whether the Amex refund lookup produced a value.
      limit = null;

      if(name.getType() == TransactionType.REFUND
            && name.getName().toUpperCase(Locale.US).startsWith("A000000025")) {
         limit = terminalConfig.getAttributeByType(name.getName(),
               "AmexContactlessRefundFloorLimit", ReaderMode.ContactlessEMV, name.getType());
      }

      // After the step above, limit is non-null only for a refund on an AID starting with
      // A000000025 whose refund floor limit exists. Every other item reaches this
      // TerminalFloorLimit lookup.
      if((name.getType() != TransactionType.REFUND
            && !name.getName().toUpperCase(Locale.US).startsWith("A000000025"))
            || limit == null) {
         limit = terminalConfig.getAttributeByType(name.getName(),
               "TerminalFloorLimit", ReaderMode.ContactlessEMV, name.getType());
      }

      if(limit != null) {
         try {
            // One decimal value feeds two tags: DF04 in decimal and 9F1B in hex. For example,
            // "0050" parses to 50, so DF04 is built from "50" padded with '0' to 12 and 9F1B from
            // hex "32" padded to 8. "5000" gives hex "1388".
            long floorLimit = Long.parseLong(limit);
            String hexfl = Long.toHexString(floorLimit);

            appendTag("DF04",
                  Validator.padLeft(Long.toString(floorLimit),
                        '0', 12), buffer);

            appendTag("9F1B",
                  Validator.padLeft(hexfl, '0', 8), buffer);

         } catch(NumberFormatException nfe) {
            timber.log.Timber.w(nfe, "Failed to parse floor limit value: %s",
                  limit);
            // A non-numeric limit aborts the block. The COMB= header and the tags already appended
            // stay in the buffer, and the caller stops at this false.
            return false;
         }
      }

      limit = terminalConfig.getAttributeByType(name.getName(),
            "CvmLimit", ReaderMode.ContactlessEMV, name.getType());

      if(limit != null) {
         appendTag("DF05",
               Validator.padLeft(limit, '0', 12), buffer);
      }

      String qualifiers = terminalConfig.getAttributeByType(name.getName(),
            "VisaTransactionQualifiers", ReaderMode.ContactlessEMV, name.getType());

      // The fixed qualifier value replaces the configured one only for AIDs starting with
      // A000000003, only in simulated refunds, and only when a configured value exists.
      if(qualifiers != null
            && name.getName().toUpperCase(Locale.US).startsWith("A000000003")) {

         if(simulated && name.getType() == TransactionType.REFUND) {
            qualifiers = "20004000";
         }
      }

      // Written for every AID with whatever the lookup or override produced, which may be null.
      appendTag("9F66", qualifiers, buffer);

      appendTag("DF06",
            terminalConfig.getAttributeByType(name.getName(),
                  "Miura.PreProcessingSupport", ReaderMode.ContactlessEMV, name.getType()), buffer);

      appendTag("DF08",
            terminalConfig.getAttributeByType(name.getName(),
                  "Miura.AmexProcessingLimitSupport", ReaderMode.ContactlessEMV, name.getType()), buffer);

      appendTag("9F29",
            terminalConfig.getAttributeByType(name.getName(),
                  "Miura.ExtendedSelectionSupport", ReaderMode.ContactlessEMV, name.getType()), buffer);

      return true;
   }

   /**
    * Builds one APP= block: common tags for every AID, the kernel tags when the AID starts with
    * A000000004, then 70 and 9F6D. Returns false only when that block's TerminalFloorLimit is not
    * a valid long.
    */
   private boolean appendApplicationConfig(TagConfig name, StringBuilder buffer) {
      String type = "00";

      if(name.getType() == TransactionType.REFUND) {
         type = "20";
         timber.log.Timber.i("Building application config "
               + "[aid=%s, transactiontype=%s]",
               name.getName(), type);
      } else {
         timber.log.Timber.i("Building application config "
               + "[aid=%s, transactiontype=%s]",
               name.getName(), type);
      }

      // The header keeps only the first 10 AID characters, so "a0000000041010" gives
      // APP=A000000004. An AID shorter than 10 characters makes substring throw
      // StringIndexOutOfBoundsException.
      buffer.append(String.format("APP=%s%s",
            name.getName().substring(0,10).toUpperCase(Locale.US), NEWLINE));

      appendTag("9C", type,
            buffer);

      appendTag("9F01",
            terminalConfig.getTransactionValueByType(name.getName(),
                  "9F01", ReaderMode.ContactlessEMV, name.getType()), buffer);

      // 9F06 carries the full upper-cased AID, unlike the truncated header.
      appendTag("9F06",
            name.getName().toUpperCase(Locale.US), buffer);

      appendTag("9F09",
            terminalConfig.getTransactionValueByType(name.getName(),
                  "9F09", ReaderMode.ContactlessEMV, name.getType()), buffer);

      appendTag("9F6D",
            terminalConfig.getTransactionValueByType(name.getName(),
                  "9F6D", ReaderMode.ContactlessEMV, name.getType()), buffer);

      appendTag("9F15",
            terminalConfig.getTransactionValueByType(name.getName(),
                  "9F15", ReaderMode.ContactlessEMV, name.getType()), buffer);

      appendTag("9F35",
            terminalConfig.getTransactionValueByType(name.getName(),
                  "9F35", ReaderMode.ContactlessEMV, name.getType()), buffer);

      appendTag("9F40",
            terminalConfig.getTransactionValueByType(name.getName(),
                  "9F40", ReaderMode.ContactlessEMV, name.getType()), buffer);

      appendTag("9F6E",
            terminalConfig.getTransactionValueByType(name.getName(),
                  "9F6E", ReaderMode.ContactlessEMV, name.getType()), buffer);

      appendTag("9F7E",
            terminalConfig.getTransactionValueByType(name.getName(),
                  "9F7E", ReaderMode.ContactlessEMV, name.getType()), buffer);

      // Mastercard kernel settings; simulated refunds override the CVM values
      if(name.getName().toUpperCase(Locale.US).startsWith("A000000004")) {

         // The same Miura.KernelID attribute that the combination block writes as 9F2A goes into
         // DF810C here.
         String val = terminalConfig.getAttributeByType(name.getName(),
               "Miura.KernelID",
               ReaderMode.ContactlessEMV,
               name.getType());

         appendTag("DF810C",
               val,
               buffer);

         appendTag("DF8117",
               terminalConfig.getTransactionValueByType(name.getName(),
                     "DF8117", ReaderMode.ContactlessEMV, name.getType()), buffer);

         val = terminalConfig.getAttributeByType(name.getName(),
               "MChipCvmCapability",
               ReaderMode.ContactlessEMV,
               name.getType());

         // The simulated-refund override applies only when a value is configured, so an absent
         // value stays absent rather than becoming "08". The same pattern, with "08" or "00",
         // repeats for DF8119, DF811B, DF811E and DF812C.
         if(val != null
               && simulated
               && name.getType() == TransactionType.REFUND) {
            appendTag("DF8118",
                  "08", buffer);
         } else {
            appendTag("DF8118",
                  val, buffer);
         }

         val = terminalConfig.getAttributeByType(name.getName(),
                  "MChipNoCvmCapability",
                  ReaderMode.ContactlessEMV,
                  name.getType());

         if(val != null
                 && simulated
                 && name.getType() == TransactionType.REFUND) {
            appendTag("DF8119",
                    "08", buffer);
         } else {
            appendTag("DF8119",
                    val, buffer);
         }

         appendTag("DF811A",
               terminalConfig.getTransactionValueByType(name.getName(),
                     "DF811A", ReaderMode.ContactlessEMV, name.getType()), buffer);

         val = terminalConfig.getAttributeByType(name.getName(),
               "OnDeviceCvmSupported",
               ReaderMode.ContactlessEMV,
               name.getType());

         if(val != null
               && simulated
               && name.getType() == TransactionType.REFUND) {
            appendTag("DF811B",
                  "00", buffer);
         } else {
            appendTag("DF811B",
                  val, buffer);
         }

         val = terminalConfig.getAttributeByType(name.getName(),
               "MStripeCvmCapability", ReaderMode.ContactlessEMV, name.getType());

         if(val != null
               && simulated
               && name.getType() == TransactionType.REFUND) {
            appendTag("DF811E",
                  "00", buffer);
         } else {
            appendTag("DF811E",
                  val, buffer);
         }

         val = terminalConfig.getAttributeByType(name.getName(),
               "MStripeNoCvmCapability",
               ReaderMode.ContactlessEMV,
               name.getType());

         // When the terminal config has no value, the item's own named tag of the same name is
         // used. This happens before the simulated-refund check, so that fallback value can also
         // be overridden.
         if(val == null) {
            val = name.getNamedTag("MStripeNoCvmCapability");
         }

         if(val != null
               && simulated
               && name.getType() == TransactionType.REFUND) {
            appendTag("DF812C",
                  "00", buffer);
         } else {
            appendTag("DF812C",
                  val, buffer);
         }

         appendTag("DF811F",
               terminalConfig.getTransactionValueByType(name.getName(),
                     "DF811F", ReaderMode.ContactlessEMV, name.getType()), buffer);

         appendTag("DF8120",
               terminalConfig.getAttributeByType(name.getName(),
                     "TerminalActionCodeDefault", ReaderMode.ContactlessEMV, name.getType()), buffer);

         appendTag("DF8121",
               terminalConfig.getAttributeByType(name.getName(),
                     "TerminalActionCodeDenial", ReaderMode.ContactlessEMV, name.getType()), buffer);

         appendTag("DF8122",
               terminalConfig.getAttributeByType(name.getName(),
                     "TerminalActionCodeOnline", ReaderMode.ContactlessEMV, name.getType()), buffer);

         String val2 = terminalConfig.getAttributeByType(name.getName(),
               "TerminalFloorLimit", ReaderMode.ContactlessEMV, name.getType());

         if(val2 != null) {
            try {
                // The value is parsed and re-rendered in decimal, as DF04 is in the combination
                // block, so "0100" becomes "100" before padding to 12. A non-numeric value returns
                // false and leaves this block partly written.
                long floorLimit = Long.parseLong(val2);

               appendTag("DF8123",
                     Validator.padLeft(Long.toString(floorLimit),
                           '0', 12), buffer);
            } catch(NumberFormatException nfe) {
               timber.log.Timber.w(nfe, "Failed to parse floor limit: %s",
                     val2);
               return false;
            }
         }

         val2 = terminalConfig.getAttributeByType(name.getName(),
               "TxnLimit", ReaderMode.ContactlessEMV, name.getType());

         if(val2 != null) {
            appendTag("DF8124",
                  Validator.padLeft(val2, '0', 12), buffer);
         }

         val2 = terminalConfig.getAttributeByType(name.getName(),
               "OnDeviceCvmLimit", ReaderMode.ContactlessEMV, name.getType());

         if(val2 != null) {
            appendTag("DF8125",
                  Validator.padLeft(val2, '0', 12), buffer);
         }

         val2 = terminalConfig.getAttributeByType(name.getName(),
               "CvmLimit", ReaderMode.ContactlessEMV, name.getType());

         if(val2 != null) {
            appendTag("DF8126",
                  Validator.padLeft(val2, '0', 12), buffer);
         }

         appendTag("DF812D",
               terminalConfig.getTransactionValueByType(name.getName(),
                     "DF812D", ReaderMode.ContactlessEMV, name.getType()), buffer);

         appendTag("DF8130",
               terminalConfig.getTransactionValueByType(name.getName(),
                     "DF8130", ReaderMode.ContactlessEMV, name.getType()), buffer);
      }

      // Written for every AID, after the optional kernel block.
      appendTag("70",
            terminalConfig.getTransactionValueByType(name.getName(),
                  "70", ReaderMode.ContactlessEMV, name.getType()), buffer);

      // This second 9F6D, written for every AID, comes from an attribute lookup rather than from
      // the tag-value lookup that produced the earlier 9F6D.
      appendTag("9F6D",
            terminalConfig.getAttributeByType(name.getName(),
                  "Miura.MastercardMagAppVersionOrAmexReaderCapabilities", ReaderMode.ContactlessEMV, name.getType()), buffer);

      return true;
   }

   @Override
   public boolean writeApplications(TerminalConfigParser2 parser) {
      // Each block is followed by NEWLINE, and one more NEWLINE closes the list. The first failing
      // block stops the loop, and the remaining items are not written.
      for(TagConfig applicationConfig : parser.getSubItems()) {
         if(!appendApplicationConfig(applicationConfig, buffer)) {
            return false;
         }

         buffer.append(NEWLINE);
      }

      buffer.append(NEWLINE);
      return true;
   }

   @Override
   public boolean writeCombinations(TerminalConfigParser2 parser) {
      // Same loop for COMB= blocks but without the closing extra NEWLINE. Both write methods
      // append to the same inherited buffer, so output accumulates across calls.
      for(TagConfig combinationConfig : parser.getSubItems()) {
         if(!appendContactlessConfig(combinationConfig, buffer)) {
            return false;
         }

         buffer.append(ContactlessConfigBase.NEWLINE);
      }

      return true;
   }
}
