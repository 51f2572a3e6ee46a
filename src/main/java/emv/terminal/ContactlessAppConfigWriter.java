/*
 * Builds the APP and COMB sections of a contactless reader configuration as "TAG=VALUE" text lines
 * in the buffer inherited from ContactlessConfigBase. Every value is looked up in the parser
 * stored by init, in ContactlessEMV mode. writeApplications and writeCombinations each walk the
 * SALE items of a TerminalConfigParser2 and split that item's supported-transaction-types
 * attribute on commas. They emit one section per two-digit type, or a single "00" section when the
 * attribute is absent or empty, and follow each section with a blank line. init must run first so
 * that buffer and terminalConfig are set, and finish runs afterwards to stamp the checksum. A
 * failure returns false at once and leaves the sections already appended in the buffer.
 */
package emv.terminal;

import java.util.Locale;

class ContactlessAppConfigWriter extends ContactlessConfigBase implements TerminalConfigWriter {

    /**
     * Writes one COMB section for an item and transaction type. Lookups that return null are
     * dropped by appendTag, so only configured values produce lines. The method returns false only
     * when the chosen floor limit is not a decimal long.
     */
    private boolean appendCombination(TagConfig item, String tt, StringBuilder buffer) {
        ErrorLogger.info("Building contactless emv reader combination config [aid=%s, transactiontype=%s]", item.getName(), tt);
        buffer.append(String.format("COMB=%s%s", item.getName().toUpperCase(Locale.US), NEWLINE));
        appendTag("9F2A", terminalConfig.getAttributeForType(item.getName(), "Miura.KernelID", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("9C", tt, buffer);
        appendTag("DF01", terminalConfig.getAttributeForType(item.getName(), "StatusCheck", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("DF02", terminalConfig.getAttributeForType(item.getName(), "ZeroCheck", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);

        final String limit = terminalConfig.getAttributeForType(item.getName(), "OverallContactlessTransactionLimit", TerminalConfigParser2.ReaderMode.ContactlessEMV);
        // The transaction limit is left-padded with '0' to 12 characters, so "5000" is written as
        // DF03=000000005000.
        if (limit != null)
            appendTag("DF03", Validator.padLeft(limit, '0', 12), buffer);

        // For type "20" on items whose name starts with A000000025, the refund floor-limit
        // attribute is preferred. Any other type or item, or a missing refund value, falls back to
        // TerminalFloorLimit. The second test repeats the first so that this fallback also covers
        // the null case.
        String floorLimit = null;
        if (tt.equals("20") && item.getName().toUpperCase(Locale.US).startsWith("A000000025"))
            floorLimit = terminalConfig.getAttributeForType(item.getName(), "AmexContactlessRefundFloorLimit", TerminalConfigParser2.ReaderMode.ContactlessEMV);
        if (!tt.equals("20") || !item.getName().toUpperCase(Locale.US).startsWith("A000000025") || floorLimit == null)
            floorLimit = terminalConfig.getAttributeForType(item.getName(), "TerminalFloorLimit", TerminalConfigParser2.ReaderMode.ContactlessEMV);
        if (floorLimit != null) {
            try {
                // One decimal value is written twice: as 12 decimal digits in DF04 and as 8 hex
                // digits in 9F1B. For example, "1000" becomes DF04=000000001000 and 9F1B=000003E8,
                // because appendTag uppercases the hex. A value such as "1e3" throws and aborts
                // the whole section.
                final long localFloorLimit = Long.parseLong(floorLimit);
                floorLimit = Long.toHexString(localFloorLimit);
                appendTag("DF04", Validator.padLeft(Long.toString(localFloorLimit), '0', 12), buffer);
                appendTag("9F1B", Validator.padLeft(floorLimit, '0', 8), buffer);
            } catch (NumberFormatException exp) {
                ErrorLogger.error(exp, "Failed to parse floor limit value: %s", floorLimit);
                return false;
            }
        }

        final String cvmLimit = terminalConfig.getAttributeForType(item.getName(), "CvmLimit", TerminalConfigParser2.ReaderMode.ContactlessEMV);
        if (cvmLimit != null)
            appendTag("DF05", Validator.padLeft(cvmLimit, '0', 12), buffer);

        final String visaTxnQualifier = terminalConfig.getAttributeForType(item.getName(), "VisaTransactionQualifiers", TerminalConfigParser2.ReaderMode.ContactlessEMV);
        // In simulated mode, type "20" on names starting with A000000003 writes a fixed qualifier
        // value instead of the configured one.
        if (item.getName().toUpperCase(Locale.US).startsWith("A000000003") && simulated && tt.equals("20"))
            appendTag("9F66", "20004000", buffer);
        else
            appendTag("9F66", visaTxnQualifier, buffer);

        appendTag("DF06", terminalConfig.getAttributeForType(item.getName(), "Miura.PreProcessingSupport", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("DF08", terminalConfig.getAttributeForType(item.getName(), "Miura.AmexProcessingLimitSupport", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("9F29", terminalConfig.getAttributeForType(item.getName(), "Miura.ExtendedSelectionSupport", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);

        return true;
    }

    /**
     * Writes one APP section. The header holds only the first 10 characters of the item name,
     * while 9F06 carries the full name, so a name shorter than 10 characters throws
     * StringIndexOutOfBoundsException. The method returns false only when TerminalFloorLimit fails
     * to parse.
     */
    private boolean appendApplication(TagConfig item, String transType, StringBuilder buffer) {
        ErrorLogger.info("Building application config [aid=%s, transactiontype=%s]", item.getName(), transType);
        buffer.append(String.format("APP=%s%s", item.getName().substring(0, 10).toUpperCase(Locale.US), NEWLINE));
        appendTag("9C", transType, buffer);
        appendTag("9F01", terminalConfig.getTransactionValue(item.getName(), "9F01", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("9F06", item.getName().toUpperCase(Locale.US), buffer);
        appendTag("9F09", terminalConfig.getTransactionValue(item.getName(), "9F09", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);

        appendTag("9F6D", terminalConfig.getTransactionValue(item.getName(), "9F6D", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("9F15", terminalConfig.getTransactionValue(item.getName(), "9F15", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("9F35", terminalConfig.getTransactionValue(item.getName(), "9F35", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("9F40", terminalConfig.getTransactionValue(item.getName(), "9F40", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("9F6E", terminalConfig.getTransactionValue(item.getName(), "9F6E", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("9F7E", terminalConfig.getTransactionValue(item.getName(), "9F7E", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);

        // Only item names starting with A000000004 get this extra block of DF81xx tags.
        if (item.getName().toUpperCase(Locale.US).startsWith("A000000004")) {
            appendTag("DF810C", terminalConfig.getAttributeForType(item.getName(), "Miura.KernelID", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
            appendTag("DF8117", terminalConfig.getTransactionValue(item.getName(), "DF8117", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);

            String mChipCvm = terminalConfig.getAttributeForType(item.getName(), "MChipCvmCapability", TerminalConfigParser2.ReaderMode.ContactlessEMV);
            // In simulated mode with type "20", five capability tags are overridden with fixed
            // values: DF8118 and DF8119 get "08", and DF811B, DF811E and DF812C get "00".
            // Otherwise the configured attributes are used.
            if (simulated && transType.equals("20"))
                appendTag("DF8118", "08", buffer);
            else
                appendTag("DF8118", mChipCvm, buffer);

            String mChipNoCvm = terminalConfig.getAttributeForType(item.getName(), "MChipNoCvmCapability", TerminalConfigParser2.ReaderMode.ContactlessEMV);
            if (simulated && transType.equals("20"))
                appendTag("DF8119", "08", buffer);
            else
                appendTag("DF8119", mChipNoCvm, buffer);

            appendTag("DF811A", terminalConfig.getTransactionValue(item.getName(), "DF811A", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);

            String supportCDCVM = terminalConfig.getAttributeForType(item.getName(), "OnDeviceCvmSupported", TerminalConfigParser2.ReaderMode.ContactlessEMV);
            if (simulated && transType.equals("20"))
                appendTag("DF811B", "00", buffer);
            else
                appendTag("DF811B", supportCDCVM, buffer);

            String mStripeCvm = terminalConfig.getAttributeForType(item.getName(), "MStripeCvmCapability", TerminalConfigParser2.ReaderMode.ContactlessEMV);
            if (simulated && transType.equals("20"))
                appendTag("DF811E", "00", buffer);
            else
                appendTag("DF811E", mStripeCvm, buffer);

            String mStripeNoCvm = terminalConfig.getAttributeForType(item.getName(), "MStripeNoCvmCapability", TerminalConfigParser2.ReaderMode.ContactlessEMV);
            // When the attribute lookup returns null, the value falls back to a named tag stored
            // on the item itself.
            if (mStripeNoCvm == null)
                mStripeNoCvm = item.getNamedTag("MStripeNoCvmCapability");
            if (simulated && transType.equals("20"))
                appendTag("DF812C", "00", buffer);
            else
                appendTag("DF812C", mStripeNoCvm, buffer);

            appendTag("DF811F", terminalConfig.getTransactionValue(item.getName(), "DF811F", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
            appendTag("DF8120", terminalConfig.getAttributeForType(item.getName(), "TerminalActionCodeDefault", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
            final String deniedReasons = terminalConfig.getAttributeForType(item.getName(), "TerminalActionCodeDenial", TerminalConfigParser2.ReaderMode.ContactlessEMV);

            // Type "20" always gets DF8121=FFFFFFFFFF, even outside simulated mode, replacing the
            // configured denial code.
            if (transType.equals("20"))
                appendTag("DF8121", "FFFFFFFFFF", buffer);
            else
                appendTag("DF8121", deniedReasons, buffer);

            appendTag("DF8122", terminalConfig.getAttributeForType(item.getName(), "TerminalActionCodeOnline", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);

            String floorLimit;

            // floorLimit is reused below for four different limits. Only this first one is parsed;
            // the other three are padded as raw text.
            floorLimit = terminalConfig.getAttributeForType(item.getName(), "TerminalFloorLimit", TerminalConfigParser2.ReaderMode.ContactlessEMV);
            if (floorLimit != null) {
                try {
                    final long localFloorLimit = Long.parseLong(floorLimit);
                    // Type "20" writes twelve zeros, but the configured value is still parsed
                    // first. A non-numeric TerminalFloorLimit therefore fails type-"20" sections
                    // too.
                    appendTag("DF8123", transType.equals("20") ? "000000000000" : Validator.padLeft(Long.toString(localFloorLimit), '0', 12), buffer);
                } catch (NumberFormatException exp) {
                    ErrorLogger.error(exp, "Failed to parse floor limit: %s", floorLimit);
                    return false;
                }
            }

            floorLimit = terminalConfig.getAttributeForType(item.getName(), "TxnLimit", TerminalConfigParser2.ReaderMode.ContactlessEMV);
            if (floorLimit != null)
                appendTag("DF8124", Validator.padLeft(floorLimit, '0', 12), buffer);

            floorLimit = terminalConfig.getAttributeForType(item.getName(), "OnDeviceCvmLimit", TerminalConfigParser2.ReaderMode.ContactlessEMV);
            if (floorLimit != null)
                appendTag("DF8125", Validator.padLeft(floorLimit, '0', 12), buffer);

            floorLimit = terminalConfig.getAttributeForType(item.getName(), "CvmLimit", TerminalConfigParser2.ReaderMode.ContactlessEMV);
            if (floorLimit != null)
                appendTag("DF8126", Validator.padLeft(floorLimit, '0', 12), buffer);

            appendTag("DF812D", terminalConfig.getTransactionValue(item.getName(), "DF812D", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
            appendTag("DF8130", terminalConfig.getTransactionValue(item.getName(), "DF8130", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        }

        // Tags 70 and 9F6D are written for every item, not just the A000000004 block. The 9F6D
        // value comes from an attribute, with the same named-tag fallback as above.
        appendTag("70", terminalConfig.getTransactionValue(item.getName(), "70", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        String tag = terminalConfig.getAttributeForType(item.getName(), "Miura.MastercardMagAppVersionOrAmexReaderCapabilities", TerminalConfigParser2.ReaderMode.ContactlessEMV);
        if (tag == null)
            tag = item.getNamedTag("Miura.MastercardMagAppVersionOrAmexReaderCapabilities");
        appendTag("9F6D", tag, buffer);

        return true;
    }

    @Override
    public boolean writeApplications(TerminalConfigParser2 config) {
        for (TagConfig root : config.getSubItems()) {
            // skip nodes for everything other than sale
            if (root.getType() != TagConfig.TransactionType.SALE) {
                continue;
            }

            // break transaction type strings and build nodes for each supported value
            String tt = terminalConfig.getAttributeForType(root.getName(), "Miura.SupportedContactlessTransactionTypes", TerminalConfigParser2.ReaderMode.ContactlessEMV);
            // A missing or empty types attribute yields exactly one section with type "00".
            if (tt == null || tt.isEmpty()) {
                if (!appendApplication(root, "00", buffer)) {
                    return false;
                }
                buffer.append(NEWLINE);
                continue;
            }

            // Trailing empty tokens are dropped by split, so "," or ",," gives an empty array and
            // the method fails.
            String[] ttSet = tt.split(",");
            if (ttSet == null || ttSet.length == 0)
                return false;

            for (String txn : ttSet) {
                // Each token must be exactly two characters and pass Validator.isDigits. "00,20"
                // produces two sections, while "00, 20" fails on " 20" because that token is three
                // characters long.
                if (txn == null || txn.length() != 2 || !Validator.isDigits(txn)) {
                    ErrorLogger.warn("%s is not a valid transaction type", txn);
                    return false;
                }

                if (!appendApplication(root, txn, buffer))
                    return false;
                buffer.append(NEWLINE);
            }
        }

        return true;
    }

    @Override
    public boolean writeCombinations(TerminalConfigParser2 config) {
        for (TagConfig root : config.getSubItems()) {
            // skip nodes for everything other than sale
            if (root.getType() != TagConfig.TransactionType.SALE) {
                continue;
            }

            // break transaction type strings and build nodes for each supported value
            String transactionTypes = terminalConfig.getAttributeForType(root.getName(), "Miura.SupportedContactlessTransactionTypes", TerminalConfigParser2.ReaderMode.ContactlessEMV);
            if (transactionTypes == null || transactionTypes.isEmpty()) {
                // Same default as in writeApplications: one combination with type "00".
                ErrorLogger.info("Transaction type tag not found, defaulting to sale only");
                if (!appendCombination(root, "00", buffer)) {
                    ErrorLogger.warn("Failed to build combination config [aid=%s, transactiontype=%s]", root.getName(), "00");
                    return false;
                }
                buffer.append(NEWLINE);
                continue;
            }

            // As above, a string of only commas splits to an empty array and is rejected.
            String[] txns = transactionTypes.split(",");
            if (txns == null || txns.length == 0) {
                ErrorLogger.warn("Invalid transaction type tag");
                return false;
            }

            for (String txn : txns) {
                if (txn == null || txn.length() != 2 || !Validator.isDigits(txn)) {
                    ErrorLogger.warn("Invalid transaction type value");
                    return false;
                }

                if (!appendCombination(root, txn, buffer)) {
                    ErrorLogger.warn("Failed to build combination config [aid=%s, transactiontype=%s]", root.getName(), txn);
                    return false;
                }
                buffer.append(NEWLINE);
            }
        }

        return true;
    }
}
