/*
 * Base for a generated terminal config file that is exposed as a MessageSource: name, bytes and
 * version. generateConfig stores the settings, runs the subclass's generate and logs the outcome.
 * Subclasses build their bytes with appendEntry lines, by loading a file from the settings with
 * loadFromProperties, or as a stub with writeEmptyFile.
 */
package emv.terminal;

import java.util.Locale;


abstract class ConfigFile implements MessageSource{

    protected static String NEWLINE = "\n";

    protected String fileName;
    protected byte[] fileData;
    protected String fileVersion;
    protected boolean generated;

    protected TerminalSettings properties;

    protected ConfigFile() {
    }

    @Override
    public String getName() {
        return fileName;
    }

    @Override
    public byte[] getPayload() {
        return fileData;
    }

    @Override
    public String getEncoding() {
        // The file version string is what gets reported as the encoding.
        return fileVersion;
    }

    protected abstract boolean generate(TerminalConfigParser parser);

    public boolean generateConfig(TerminalConfigParser parser, TerminalSettings properties){
        ErrorLogger.debug("Starting config generation [file=%s]", fileName);
        // Stored before generate runs, since loadFromProperties reads properties and fails when it
        // is null.
        this.properties = properties;
        boolean success = generate(parser);

        if (success){
            ErrorLogger.debug("Config generation complete [file=%s]", fileName);
        } else {
            ErrorLogger.warn("Config generation failed [file=%s]", fileName);
        }
        return success;
    }

    /**
     * Writes an empty stub version of a config file
     */
    protected void writeEmptyFile() {
        ErrorLogger.debug("Creating empty file [file=%s]", fileName);
        // Version and payload are set together, so toString and getPayload both describe the stub.
        fileVersion = "empty";

        String date = "#$Revision: empty $";
        fileData = date.getBytes();
    }

    protected void appendEntry(String id, String value, StringBuilder output){
        if(id != null && value != null) {
            // An empty id is only warned about; the line is still written, as =VALUE.
            if (id.isEmpty()){
                ErrorLogger.warn("error: %s", String.format("No ID set for Tag %s %s in terminalconfig", id, value));
            }

            // Every lower-case 0x is stripped: id 0x9F1A with value ab writes 9F1A=AB. An
            // upper-case 0X prefix stays.
            String hex = id.startsWith("0x") ? id.replace("0x","") : id;
            output.append(String.format("%s=%s%s", hex, value.toUpperCase(Locale.US), NEWLINE));
        }
    }

    public boolean isGenerated(){
        return generated;
    }

    @Override
    public String toString() {
        return String.format("%s=%s", fileName, fileVersion);
    }

    protected boolean loadFromProperties(TerminalSettings.ConfigType type) {
        ErrorLogger.debug("Loading %s from tms properties", fileName);
        if (properties != null){
            // fileData keeps what was fetched even when a later check returns false.
            fileData = properties.getFile(fileName, type, null);

            //If we have no data then return false
            if (fileData == null || fileData.length == 0) {
                ErrorLogger.warn("No file data for file: %s", fileName);
                return false;
            }

            String fileConfig = (String) properties.getFileVersions(type).get(fileName);

            if (fileConfig == null) {
                return false;
            }

            // The version is the first comma-separated part, so 12,abc gives 12. An empty entry
            // gives an empty version, which fails below.
            String[] params = fileConfig.split(",");

            String fileVersion = params.length >= 1 ? params[0] : null;
            this.fileVersion = fileVersion;

            if (fileVersion == null || fileVersion.length() == 0){
                ErrorLogger.warn("No file version for file: %s", fileName);
                return false;
            }
            return true;
        } else {
            ErrorLogger.warn("Tried to load from properties when properties was null during generation of %s", fileName);
            return false;
        }
    }
}
