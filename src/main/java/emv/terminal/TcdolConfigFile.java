package emv.terminal;

import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

class TcdolConfigFile extends ConfigFile {
    TcdolConfigFile() {
        this.fileName = "TCDOL.CFG";
    }

    @Override
    protected boolean generate(TerminalConfigParser terminalConfig) {
        // Once generated, later calls write an empty file and still report success.
        if(generated) {
            writeEmptyFile();
            return true;
        }

        // The value is a comma-separated list of hex entries, and one invalid entry rejects the
        // whole file.
        String tcdol = terminalConfig.getAttribute("Miura.TCDOL", TerminalConfigParser2.ReaderMode.ContactEMV);
        if (tcdol != null) {
            // The tcdol value is in the config file
            String[] tcdolLines = tcdol.split(",");
            StringBuilder validTcdol = new StringBuilder();
            for (String tcdolLine : tcdolLines) {
                if (!TlvUtil.isHexString(tcdolLine)) {
                    timber.log.Timber.w("Invalid config file value [file=%s, value=%s]", this.fileName, tcdolLine);
                    return false;
                }
                else {
                    validTcdol.append(String.format("%s%s", tcdolLine, NEWLINE));
                }
            }

            // This tcdol is OK
            byte[] fileDataBytes = validTcdol.toString().getBytes();

            // Calculate the crc32 revision
            Checksum crc32 = new CRC32();
            crc32.update(fileDataBytes, 0, fileDataBytes.length);

            // add the revision the file data
            this.fileVersion = Long.toHexString(crc32.getValue()).toUpperCase(Locale.US);
            validTcdol.append(String.format("# $Revision: %s $%s", fileVersion, NEWLINE));
            this.fileData = validTcdol.toString().getBytes();
        }
        else {
            // Fall back to the value from the configuration
            return loadFromProperties(TerminalSettings.ConfigType.Configuration);
        }

        return true;
    }
}
