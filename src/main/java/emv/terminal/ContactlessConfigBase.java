/*
 * Shared state and output steps for contactless configuration writers. init gives a fresh
 * StringBuilder and stores the parser, terminal settings and simulated flag. writeTerminalSection,
 * writeReaderLimits and the subclass write methods then append "TAG=VALUE" lines through
 * appendTag. finish computes a CRC32 over the body, prepends a revision header holding it, and
 * exposes the bytes and the hex checksum. Calls must go init, then the write methods, then finish.
 * Write methods on an uninitialised writer hit a null buffer, and getChecksum and getData return
 * null until finish has run.
 */
package emv.terminal;

import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

abstract class ContactlessConfigBase implements TerminalConfigWriter {
    /**
     * A plain "\n" separates every line, whatever the platform's line separator.
     */
    protected static String NEWLINE = "\n";

    /**
     * Stays null until init runs; every write method appends here.
     */
    protected StringBuilder buffer = null;
    protected TerminalConfigParser terminalConfig;
    protected TerminalSettings terminal;
    protected boolean simulated;
    /**
     * Both of these are null until finish runs and are cleared again by init.
     */
    protected String checksum;
    protected byte[] data;

    @Override
    public String getChecksum() {
        return checksum;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    /**
     * A null tag or value writes nothing, which is how unconfigured optional entries are skipped.
     * An empty tag is logged but still written as "=VALUE". Every "0x" occurrence is removed from
     * the tag, and only the value is uppercased with Locale.US, so ("9c","ab") writes "9c=AB".
     */
    protected void appendTag(String tag, String value, StringBuilder buffer) {
        if (tag == null || value == null)
            return;

        if (tag.isEmpty()) {
            ErrorLogger.warn("error: %s", String.format("No ID set for Tag %s %s in terminalconfig", tag, value));
        }

        if (tag.startsWith("0x"))
            tag = tag.replace("0x", "");

        buffer.append(String.format("%s=%s%s", tag, value.toUpperCase(Locale.US), NEWLINE));
    }

    @Override
    public boolean writeTerminalSection() {
        // Opens the section with a bare "TERM=" line.
        buffer.append(String.format("TERM=%s", NEWLINE));

        appendTag("5F57", terminalConfig.getValue("5F57", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer); //Account type
        appendTag("9C00", terminalConfig.getValue("9C00", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("9C01", terminalConfig.getValue("9C01", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("9C09", terminalConfig.getValue("9C09", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("9C20", terminalConfig.getValue("9C20", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);

        appendTag("9F16", terminalConfig.getValue("9F16", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer); //MerchantId
        // The country code comes from TerminalSettings, not the parser, and is left-padded to 4
        // characters, for example "840" becomes "0840".
        appendTag("9F1A", Validator.padLeft(terminal.getCountryCode(), '0', 4), buffer);
        appendTag("9F1C", terminalConfig.getValue("9F1C", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer); //Terminal Id
        appendTag("9F1E", terminalConfig.getValue("9F1E", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer); //InterfaceSerial

        appendTag("9F33", terminalConfig.getValue("9F33", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("9F4E", terminalConfig.getValue("9F4E", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        // The three action codes come from named attributes rather than tag values, and are
        // written under FF0D, FF0E and FF0F.
        appendTag("FF0D", terminalConfig.getAttribute("TerminalActionCodeDefault", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer); //Terminal Action Code - Default
        appendTag("FF0E", terminalConfig.getAttribute("TerminalActionCodeDenial", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer); //Terminal Action Code - Denial
        appendTag("FF0F", terminalConfig.getAttribute("TerminalActionCodeOnline", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer); //Terminal Action Code - Online

        appendTag("DF8104", terminalConfig.getValue("DF8104", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("DF8105", terminalConfig.getValue("DF8105", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("DF811C", terminalConfig.getValue("DF811C", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("DF811D", terminalConfig.getValue("DF811D", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("DFDF01", terminalConfig.getValue("DFDF01", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("DFDF13", terminalConfig.getValue("DFDF13", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("DFDF14", terminalConfig.getValue("DFDF14", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("DFDF16", terminalConfig.getValue("DFDF16", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);

        appendTag("DFDF20", terminalConfig.getValue("DFDF20", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("DFDF21", terminalConfig.getValue("DFDF21", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("DFDF23", terminalConfig.getValue("DFDF23", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);

        appendTag("DFDF51", terminalConfig.getValue("DFDF51", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("DFDF52", terminalConfig.getValue("DFDF52", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("DFDF53", terminalConfig.getValue("DFDF53", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("DFDF54", terminalConfig.getValue("DFDF54", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("DFDF55", terminalConfig.getValue("DFDF55", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("DFDF56", terminalConfig.getValue("DFDF56", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("DFDF57", terminalConfig.getValue("DFDF57", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("DFDF58", terminalConfig.getValue("DFDF58", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("DFDF59", terminalConfig.getValue("DFDF59", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);
        appendTag("DFDF60", terminalConfig.getValue("DFDF60", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);

        appendTag("70", terminalConfig.getValue("70", TerminalConfigParser2.ReaderMode.ContactlessEMV), buffer);

        // The blank line ends the section, as each subclass section does.
        buffer.append(NEWLINE);
        return true;
    }

    @Override
    public void finish() {
        // The CRC covers only the body, encoded in the platform default charset, before the header
        // line is inserted.
        byte[] contents = buffer.toString().getBytes();
        Checksum checksum1 = new CRC32();
        checksum1.update(contents, 0, contents.length);
        // toHexString does not zero-pad, so a CRC of 0x0000ABCD appears as "ABCD" rather than
        // eight digits.
        checksum = Long.toHexString(checksum1.getValue()).toUpperCase(Locale.US);
        // The header is "# $Revision: <crc> $" on its own line, and data includes it.
        buffer.insert(0, String.format("# $Revision: %s $%s", checksum, NEWLINE));
        data = buffer.toString().getBytes();
    }

    /**
     * Resets all state so one writer can build several files. The parser goes into terminalConfig
     * and the TerminalSettings into terminal, so the names cross.
     */
    @Override
    public void init(TerminalConfigParser config, TerminalSettings terminalConfig, boolean simulated) {
        // A new builder discards any earlier file's text, so reusing a writer never concatenates
        // outputs.
        buffer = new StringBuilder();
        this.terminalConfig = config;
        terminal = terminalConfig;
        this.simulated = simulated;
        checksum = null;
        data = null;
    }

    @Override
    public boolean writeReaderLimits(TerminalConfigParser2 items) {
        for (DrlConfig item : items.getItems()) {
            ErrorLogger.info("Building contactless emv dynamic reader limit config [apid=%s]", item.getName());
            buffer.append(String.format("DRL=A000000003%s", NEWLINE));
            appendTag("9F5A", item.getName(), buffer);
            appendTag("DF01", item.isStatusCheck() ? "01" : "00", buffer);
            if (item.getZeroCheckMode() != null)
                appendTag("DF02", TlvCodec.toHex(new byte[]{item.getZeroCheckMode().getCode()}), buffer);
            if (item.getTxnLimit() != null)
                appendTag("DF03", Validator.padLeft(item.getTxnLimit().toString(), '0', 12), buffer);
            if (item.getTerminalFloorLimit() != null)
                appendTag("DF04", Validator.padLeft(item.getTerminalFloorLimit().toString(), '0', 12), buffer);
            if (item.getCvmLimit() != null)
                appendTag("DF05", Validator.padLeft(item.getCvmLimit().toString(), '0', 12), buffer);
            buffer.append(NEWLINE);
        }
        return true;
    }
}
