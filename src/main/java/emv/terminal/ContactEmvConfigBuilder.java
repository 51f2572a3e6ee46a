/*
 * Builds the text of the contact EMV configuration file from the parsed terminal configuration and
 * stores it, with a CRC-based revision, in the inherited file fields. generate finds the first
 * terminal whose mode is ContactEMV and saves the parser in a field that the append helpers read.
 * It then writes a global section, a section per RID group and a section per AID, each followed by
 * a blank line. Every helper appends to one shared StringBuilder and reports failure by returning
 * false, which stops generation before fileData is set. When isDebug is false, the file is loaded
 * from properties instead.
 */
package emv.terminal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import emv.terminal.TerminalConfigParser2.ReaderMode;

/**
 * Builds a configuration file for contact EMV transactions.
 *
 */
class ContactEmvConfigBuilder extends ConfigFile {

    /**
     * The current terminal configuration.
     */
    private TerminalConfigParser config;

    /**
     * Constructs a new instance of {@code ContactEmvConfigBuilder}.
     */
    ContactEmvConfigBuilder() {
        // Fixed output name; the warning logs in generate also report it.
        fileName = "emv.cfg";
    }

    /**
     * Writes one block per distinct RID, taken as the first 10 characters of an AID name: the RID
     * line, tag entries looked up with the name of the group's first remaining AID, then a blank
     * line. The parameter config is the output builder and shadows the parser field, which is
     * reached as this.config. Returns false only when a 9F1B value is not a decimal long.
     */
    private boolean appendRidConfigs(final TerminalConfigParser2 contactEmv,
                                     final StringBuilder config) {

        timber.log.Timber.i("Starting contact emv config per RID");

        // The AIDs are processed by group of RID, the first 10 AID characters. AIDs
        // that have been processed are removed from the list so that they're not
        // processed again.

        final ArrayList<TagConfig> aids = contactEmv.getSubItems();
        // Each pass removes from this list every item that filterByPrefix returned for the RID,
        // and the loop runs until the list is empty. An empty list writes nothing and returns
        // true.
        while (aids.size() > 0) {

            // Get the list of AIDs starting with the current RID.

            final TagConfig aid = aids.get(0);
            // AID names must be at least 10 characters long. A shorter name makes substring throw
            // StringIndexOutOfBoundsException, which is not caught here.
            final String rid = aid.getName().substring(0, 10);

            // The group is collected before writing so that all of its items can be removed after
            // the block is done. The tag values below come from aid alone, the first remaining
            // item.
            final List<TagConfig> ridAids = TagConfig.filterByPrefix(contactEmv, rid);

            // Write the RID.

            config.append(String.format("RID=%s%s", rid.toUpperCase(Locale.US), NEWLINE));

            timber.log.Timber.i("Building contact emv config per RID [rid=%s]", rid.toUpperCase(Locale.US));

            String value;

            // Get the tags for the RID.

            value = this.config.getTransactionValue(aid.getName(), "97", ReaderMode.ContactEMV);
            appendEntry("97", value, config);

            value = this.config.getTransactionValue(aid.getName(), "9F01", ReaderMode.ContactEMV);
            appendEntry("9F01", value, config);

            value = this.config.getTransactionValue(aid.getName(), "9F09", ReaderMode.ContactEMV);
            appendEntry("9F09", value, config);

            value = this.config.getTransactionValue(aid.getName(), "9F1B", ReaderMode.ContactEMV);
            if (value != null) {
                try {
                    // The stored floor limit is decimal and is rewritten as hex, then passed to
                    // Validator.padLeft with '0' and 8. For example, "5000" becomes "1388" and
                    // then "00001388". Long.toHexString emits lower-case letters, and a negative
                    // value gives 16 two's-complement digits.
                    final long tagValue = Long.parseLong(value);
                    appendEntry("9F1B", Validator.padLeft(Long.toHexString(tagValue), '0', 8), config);
                }
                catch (final NumberFormatException ex) {
                    timber.log.Timber.w(ex, "Failed to parse floor limit tag: %s", value);

                    // Aborts the whole file. Entries already appended stay only in the local
                    // builder, and generate returns false without setting fileData.
                    return false;
                }
            }

            value = this.config.getTransactionValue(aid.getName(), "9F49", ReaderMode.ContactEMV);
            appendEntry("9F49", value, config);

            // Action codes and random-selection values come from getAttributeForType keyed by the
            // AID name. They are written under tags FF0D to FF0F and DFDF10 to DFDF12.
            value = this.config.getAttributeForType(aid.getName(), "TerminalActionCodeDefault", ReaderMode.ContactEMV);
            appendEntry("FF0D", value, config);

            value = this.config.getAttributeForType(aid.getName(), "TerminalActionCodeDenial", ReaderMode.ContactEMV);
            appendEntry("FF0E", value, config);

            value = this.config.getAttributeForType(aid.getName(), "TerminalActionCodeOnline", ReaderMode.ContactEMV);
            appendEntry("FF0F", value, config);

            value = this.config.getAttributeForType(aid.getName(), "RandomOnlineSelectionThreshold", ReaderMode.ContactEMV);
            appendEntry("DFDF10", value, config);

            value = this.config.getAttributeForType(aid.getName(), "RandomOnlineSelectionTargetPercentage", ReaderMode.ContactEMV);
            appendEntry("DFDF11", value, config);

            value = this.config.getAttributeForType(aid.getName(), "RandomOnlineSelectionMaximumTargetPercentage", ReaderMode.ContactEMV);
            appendEntry("DFDF12", value, config);

            // This blank line closes the RID block; generate adds one more after the whole
            // section.
            config.append(NEWLINE);

            // Remove the RID entries that we've processed.

            for (final TagConfig ridAid : ridAids) {
                aids.remove(ridAid);
            }
        }

        return true;
    }

    /**
     * Writes the terminal-wide entries: 9F33, 9F35 and 9F40 from getValue, the currency and
     * country codes from the inherited properties, then action codes and random-selection values
     * from getAttribute rather than getAttributeForType. No path here returns false.
     */
    private boolean appendGlobalConfig(final StringBuilder config) {
        timber.log.Timber.i("Building global contact emv config");

        String value;

        value = this.config.getValue("9F33", ReaderMode.ContactEMV);
        appendEntry("9F33", value, config);
        
        value = this.config.getValue("9F35", ReaderMode.ContactEMV);
        appendEntry("9F35", value, config);
        
        value = this.config.getValue("9F40", ReaderMode.ContactEMV);
        appendEntry("9F40", value, config);

        // The currency code ("5F2A") and country code ("9F1A").

        value = Validator.padLeft(properties.getConfigurationCurrency().getNumericCode(), '0', 4);
        appendEntry("5F2A", value, config);
        value = Validator.padLeft(properties.getCountryCode(), '0', 4);
        appendEntry("9F1A", value, config);

        // Terminal action codes.

        value = this.config.getAttribute("TerminalActionCodeDefault", ReaderMode.ContactEMV);
        appendEntry("FF0D", value, config);

        value = this.config.getAttribute("TerminalActionCodeDenial", ReaderMode.ContactEMV);
        appendEntry("FF0E", value, config);

        value = this.config.getAttribute("TerminalActionCodeOnline", ReaderMode.ContactEMV);
        appendEntry("FF0F", value, config);

        // Random online selection configuration.

        value = this.config.getAttribute("RandomOnlineSelectionThreshold", ReaderMode.ContactEMV);
        appendEntry("DFDF10", value, config);

        value = this.config.getAttribute("RandomOnlineSelectionTargetPercentage", ReaderMode.ContactEMV);
        appendEntry("DFDF11", value, config);

        value = this.config.getAttribute("RandomOnlineSelectionMaximumTargetPercentage", ReaderMode.ContactEMV);
        appendEntry("DFDF12", value, config);

        // DFDF13 is written only in the global section; RID and AID blocks stop at DFDF12.
        value = this.config.getAttribute("Miura.DebugTraceToggle", ReaderMode.ContactEMV);
        appendEntry("DFDF13", value, config);

        return true;
    }

    /**
     * Writes one block per AID from getSubItems, in list order, with the same tag sequence as a
     * RID block but keyed by each AID's own name. Returns false only when a 9F1B value is not a
     * decimal long, stopping at that AID.
     */
    private boolean appendAidConfigs(final TerminalConfigParser2 contactEmv,
                                     final StringBuilder config) {

        timber.log.Timber.i("Starting contact emv config per AID");

        String value;

        for (final TagConfig aid : contactEmv.getSubItems()) {

            timber.log.Timber.i("Building contact emv config per AID [aid=%s]", aid.getName());

            // The header line is "AID=" plus the upper-cased name. When isCancellable is true, a
            // '*' is added before the line break, giving for example "AID=ABCDEF0123*".
            config.append(String.format("AID=%s", aid.getName().toUpperCase(Locale.US)));

            // A '*' follows the AID when the application flag is set.

            if (aid.isCancellable()) {
                config.append("*");
            }

            config.append(NEWLINE);

            // Get the tags for the AID.

            value = this.config.getTransactionValue(aid.getName(), "97", ReaderMode.ContactEMV);
            appendEntry("97", value, config);

            value = this.config.getTransactionValue(aid.getName(), "9F01", ReaderMode.ContactEMV);
            appendEntry("9F01", value, config);

            value = this.config.getTransactionValue(aid.getName(), "9F09", ReaderMode.ContactEMV);
            appendEntry("9F09", value, config);

            value = this.config.getTransactionValue(aid.getName(), "9F1B", ReaderMode.ContactEMV);
            // Uses the same decimal-to-hex conversion as appendRidConfigs; a null value writes no
            // 9F1B entry.
            if (value != null) {
                try {
                    final long tagValue = Long.parseLong(value);
                    appendEntry("9F1B", Validator.padLeft(Long.toHexString(tagValue), '0', 8), config);
                }
                catch (final NumberFormatException ex) {
                    timber.log.Timber.w(ex, "Failed to parse floor limit tag: %s", value);

                    return false;
                }
            }

            value = this.config.getTransactionValue(aid.getName(), "9F49", ReaderMode.ContactEMV);
            appendEntry("9F49", value, config);

            value = this.config.getAttributeForType(aid.getName(), "TerminalActionCodeDefault", ReaderMode.ContactEMV);
            appendEntry("FF0D", value, config);

            value = this.config.getAttributeForType(aid.getName(), "TerminalActionCodeDenial", ReaderMode.ContactEMV);
            appendEntry("FF0E", value, config);

            value = this.config.getAttributeForType(aid.getName(), "TerminalActionCodeOnline", ReaderMode.ContactEMV);
            appendEntry("FF0F", value, config);

            value = this.config.getAttributeForType(aid.getName(), "RandomOnlineSelectionThreshold", ReaderMode.ContactEMV);
            appendEntry("DFDF10", value, config);

            value = this.config.getAttributeForType(aid.getName(), "RandomOnlineSelectionTargetPercentage", ReaderMode.ContactEMV);
            appendEntry("DFDF11", value, config);

            value = this.config.getAttributeForType(aid.getName(), "RandomOnlineSelectionMaximumTargetPercentage", ReaderMode.ContactEMV);
            appendEntry("DFDF12", value, config);

            config.append(NEWLINE);
        }

        return true;
    }

    @Override
    protected boolean generate(final TerminalConfigParser config) {

        // A builder already marked generated writes an empty file through the base class and
        // reports success without rebuilding.
        if (this.generated) {
            writeEmptyFile();

            return true;
        }

        // This must be set before any append helper runs, because they all read the parser through
        // this field.
        this.config = config;

        // Locate the contact EMV terminal configuration; without it no file can be built.

        TerminalConfigParser2 contactEmv = null;
        // Only the first ContactEMV terminal is used; any later ones are ignored.
        for (final TerminalConfigParser2 terminal : config.terminals) {
            if (terminal.getMode() != ReaderMode.ContactEMV) {
                continue;
            }

            contactEmv = terminal;

            break;
        }

        if (contactEmv == null) {
            timber.log.Timber.w("Failed to locate contact emv configuration.");

            return false;
        }

        // The file is built here only when isDebug is true; otherwise control falls through to
        // loadFromProperties at the end.
        if (contactEmv.isDebug()) {

            // No AIDs for contact EMV is an error.

            if ((contactEmv.getSubItems() == null) || (contactEmv.getSubItems().size() == 0)) {
                timber.log.Timber.w("No applications found for %s", this.fileName);

                return false;
            }

            final StringBuilder builder = new StringBuilder();

            // Section order is fixed: global, RID blocks, then AID blocks. A blank line follows
            // each of the first two sections, on top of the blank line that ends each block.
            if (!appendGlobalConfig(builder)) {
                timber.log.Timber.w("Failed to build global config [file=%s]", this.fileName);

                return false;
            }

            // A blank line ends the section.

            builder.append(NEWLINE);

            if (!appendRidConfigs(contactEmv, builder)) {
                timber.log.Timber.w("Failed to build RID config [file=%s]", this.fileName);

                return false;
            }

            builder.append(NEWLINE);

            if (!appendAidConfigs(contactEmv, builder)) {
                timber.log.Timber.w("Failed to build AID config [file=%s", this.fileName);

                return false;
            }

            // The CRC of the data is used as the file version.

            final byte[] array = builder.toString().getBytes();
            // The CRC32 covers only the body bytes from getBytes(), which uses the platform
            // default charset. The revision header inserted afterwards is not part of the
            // checksum.
            final Checksum checksum = new CRC32();
            checksum.update(array, 0, array.length);

            // The version is hex without leading zeros, in upper case; a checksum of 0x0A1B2C3D
            // gives "A1B2C3D".
            this.fileVersion = Long.toHexString(checksum.getValue()).toUpperCase(Locale.US);

            // The header becomes the first line, for example "# $Revision: A1B2C3D $" followed by
            // NEWLINE.
            builder.insert(0, String.format("# $Revision: %s $%s", this.fileVersion, NEWLINE));

            // fileData holds the header plus the body as default-charset bytes, and it is set only
            // on this success path.
            this.fileData = builder.toString().getBytes();

            return true;
        }

        // Otherwise load the configuration from properties.

        return loadFromProperties(TerminalSettings.ConfigType.Configuration);
    }
}
