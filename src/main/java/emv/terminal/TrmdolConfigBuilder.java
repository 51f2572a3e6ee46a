/*
 * Produces the TRMDOL.CFG contents from a comma-separated list of hex tag ids in the contact-EMV
 * configuration, writing one id per line followed by a CRC32 revision line. When the attribute is
 * absent it falls back to property-based loading.
 */
package emv.terminal;

import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

class TrmdolConfigBuilder extends ConfigFile {

    TrmdolConfigBuilder() {
        fileName = "TRMDOL.CFG";
    }

    @Override
    protected boolean generate(TerminalConfigParser parser) {
        String[] tagIds;
        // Once generated is set, every later call writes an empty file and reports success without
        // reading the configuration.
        if (generated) {
            writeEmptyFile();
            return true;
        }

        String configValue = parser.getAttribute("Miura.TRMDOL", TerminalConfigParser2.ReaderMode.ContactEMV);
        if (configValue != null) {
            tagIds = configValue.split(",");
        } else {
            return loadFromProperties(TerminalSettings.ConfigType.Configuration);
        }

        StringBuilder trmDol = new StringBuilder();
        for (String tagId : tagIds) {
            // One non-hex id aborts the whole file: the method returns false before fileData is
            // set.
            if (TlvUtil.isHexString(tagId)) {
                trmDol.append(String.format("%s%s", tagId, NEWLINE));
            } else {
                timber.log.Timber.w("Invalid config file value [file=%s, value=%s]", fileName, tagId);
                return false;
            }
        }

        byte[] data = trmDol.toString().getBytes();
        // The checksum covers only the id lines, not the revision line appended after it. For
        // example, "9F02,9F03" hashes the bytes of "9F02", a newline, "9F03" and a newline, and
        // the uppercase hex result is also stored in fileVersion.
        Checksum crc32 = new CRC32();
        crc32.update(data, 0, data.length);
        trmDol.append(String.format("# $Revision: %s $%s", fileVersion = Long.toHexString(crc32.getValue()).toUpperCase(Locale.US), NEWLINE));
        fileData = trmDol.toString().getBytes();
        return true;
    }
}
