/*
 * Produces the AACDOL.CFG content from the comma-separated hex values of a contact EMV reader
 * attribute. It writes one value per line, followed by a revision line carrying a CRC32 of those
 * lines. Without the attribute it loads from stored properties, and once generated it writes an
 * empty file instead.
 */
package emv.terminal;

import java.util.Locale;
import java.util.zip.CRC32;

class AacDolConfig extends ConfigFile {
    AacDolConfig() {
        super();
        fileName = "AACDOL.CFG";
    }

    protected boolean generate(TerminalConfigParser parser) {
        if (generated) {
            writeEmptyFile();
            return true;
        }
        String dolTags = parser.getAttribute("Miura.AACDOL", TerminalConfigParser2.ReaderMode.ContactEMV);
        if (dolTags != null) {

            String[] values = dolTags.split(",");
            StringBuilder fileDataBuilder = new StringBuilder();
            for (String s : values) {
                // Any non-hex entry logs a warning and returns false, leaving fileData unchanged.
                if (TlvUtil.isHexString(s))
                    fileDataBuilder.append(String.format("%s%s", s, ConfigFile.NEWLINE));
                else {
                    timber.log.Timber.w("Invalid config file value [file=%s, value=%s]",
                            fileName, s);
                    return false;
                }
            }

            fileData = fileDataBuilder.toString().getBytes();
            CRC32 crc32 = new CRC32();
            crc32.update(fileData, 0, fileData.length);
            // The CRC covers the value lines only, before the revision line is added; toHexString
            // drops leading zeros, so a CRC of 0x0ABC gives ABC.
            fileVersion = Long.toHexString(crc32.getValue()).toUpperCase(Locale.US);

            fileDataBuilder.append(String.format("# $Revision: %s $%s", fileVersion, ConfigFile.NEWLINE));
            fileData = fileDataBuilder.toString().getBytes();
        } else {
            return loadFromProperties(TerminalSettings.ConfigType.Configuration);
        }
        return true;
    }
}
