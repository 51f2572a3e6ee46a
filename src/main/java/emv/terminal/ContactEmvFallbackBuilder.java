/*
 * Builds a file that maps each RID group of the contact EMV terminal to a blocked-application
 * value. The value comes from the first application in the group with a non-empty
 * Miura.FallbackApplicationBlock tag. generate saves the parser in a field for hasFallbackBlock
 * and checks the first ContactEMV terminal for any such attribute, falling back to
 * loadFromProperties when there is none. Otherwise the body is CRC32-checksummed and prefixed with
 * a revision header.
 */
package emv.terminal;

import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * Builds a configuration file listing the blocked applications used for
 * fall back.
 *
 */
class ContactEmvFallbackBuilder extends ConfigFile
{
    /**
     * The current terminal configuration.
     */
    private TerminalConfigParser config;

    /**
     * Constructs a new instance of {@code ContactEmvFallbackBuilder}.
     */
    ContactEmvFallbackBuilder() {
        fileName = "emv-fallback.cfg";
    }

    /**
     * Looks up the attribute per AID through the parser's getAttributeForType, while
     * appendFallbackBlocks reads getNamedTag on each item. Any non-null result, even an empty one,
     * counts here, and a null terminal gives false.
     */
    private boolean hasFallbackBlock(final TerminalConfigParser2 terminal) {
        if (terminal == null) {
            return false;
        }

        for (final TagConfig aid : terminal.getSubItems()) {

            final String fallback = this.config.getAttributeForType(aid.getName(),
                                                                    "Miura.FallbackApplicationBlock",
                                                                    TerminalConfigParser2.ReaderMode.ContactEMV);

            if (fallback != null) {
                return true;
            }
        }

        return false;
    }

    private boolean appendFallbackBlocks(final TerminalConfigParser2 terminal,
                                         final StringBuilder config) {

        final List<TagConfig> items = terminal.getSubItems();

        // Drains the list in RID groups of the first 10 name characters. Names shorter than 10
        // characters make substring throw StringIndexOutOfBoundsException.
        while (items.size() > 0) {
            final String rid = items.get(0).getName().substring(0, 10);

            boolean fallbackAdded = false;
            final List<TagConfig> applications = TagConfig.filterByPrefix(terminal, rid);

            for (final TagConfig application : applications) {
                // Once one entry is written for this RID, later applications are skipped but still
                // removed, so each RID yields at most one section.
                if (!fallbackAdded) {
                    final String fallbackValue = application.getNamedTag("Miura.FallbackApplicationBlock");
                    if ((fallbackValue != null) && (fallbackValue.length() > 0)) {

                        timber.log.Timber.i("Blocked application fallback tag found [rid=%s, value=%s]",
                                rid,
                                fallbackValue);

                        appendEntry(rid.toUpperCase(Locale.US), fallbackValue, config);

                        fallbackAdded = true;
                    }
                }

                items.remove(application);
            }
        }

        return true;
    }

    /**
     * Replaces the base entry format with a two-line section. For example, rid "ABCDEF0123" and
     * value "X" give "[ABCDEF0123]" and then "ApplicationBlocked = X". A null or empty rid or
     * value writes nothing.
     */
    @Override
    protected void appendEntry(final String rid,
                               final String value,
                               final StringBuilder config) {

        if ((rid == null) || (rid.length() == 0)) {
            return;
        }

        if ((value == null) || (value.length() == 0)) {
            return;
        }

        config.append(String.format("[%s]%s", rid, NEWLINE));
        config.append(String.format("ApplicationBlocked = %s%s", value, NEWLINE));
    }

    @Override
    protected boolean generate(final TerminalConfigParser config) {
        if (isGenerated()) {
            writeEmptyFile();

            return true;
        }

        this.config = config;

        // Locate the contact EMV terminal configuration.

        TerminalConfigParser2 contactEmv = null;
        for (final TerminalConfigParser2 terminal : config.terminals) {
            if (terminal.getMode() != TerminalConfigParser2.ReaderMode.ContactEMV) {
                continue;
            }

            contactEmv = terminal;

            break;
        }

        // Without a contact EMV configuration holding a fallback block, the file is
        // loaded from properties.

        if ((contactEmv == null) || (!hasFallbackBlock(contactEmv))) {
            return loadFromProperties(TerminalSettings.ConfigType.Configuration);
        }

        final StringBuilder fallbackData = new StringBuilder();

        if (!appendFallbackBlocks(contactEmv, fallbackData)) {
            return false;
        }

        // The checksum covers only the body, before the revision header is inserted, and uses the
        // platform default charset.
        final byte[] array = fallbackData.toString().getBytes();
        final Checksum checksum = new CRC32();
        checksum.update(array, 0, array.length);

        this.fileVersion = Long.toHexString(checksum.getValue()).toUpperCase(Locale.US);

        fallbackData.insert(0, String.format("# $Revision: %s $%s", this.fileVersion, NEWLINE));

        this.fileData = fallbackData.toString().getBytes();

        return true;
    }
}
