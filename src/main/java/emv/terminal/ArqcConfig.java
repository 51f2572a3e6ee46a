package emv.terminal;

import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Checksum;


/**
 * Generates the contents of the ARQC DOL configuration file.
 * 
 */
class ArqcConfig extends ConfigFile
{
    ArqcConfig()
    {
        fileName = "ARQCDOL.CFG";
    }


    
    /**
     * Writes one hex tag per line from the comma-separated attribute, then a CRC32 revision line.
     * Returns false at the first tag that is not hex, leaving fileData unset. When the attribute
     * is absent, falls back to loading from properties.
     */
    @Override
    protected boolean generate(TerminalConfigParser parser)
    {
        // Once generated is set, later calls write an empty file and still report success.
        if( generated )
        {
            writeEmptyFile();
            return true;
        }
        
        String value = parser.getAttribute("Miura.ARQCDOL", TerminalConfigParser2.ReaderMode.ContactEMV );
        if (value != null)
        {
            // split the config string into individual tags
            String[] tags = value.split(",");
            
            // build the contents for the configuration file
            StringBuilder sbData = new StringBuilder();
            for(String tag : tags)
            {
                if(TlvUtil.isHexString(tag))
                {
                    sbData.append(String.format("%s%s", tag, NEWLINE));
                }
                else
                {
                    ErrorLogger.warn("Invalid config file value [file=%s, value=%s]", fileName, tag);
                    return false;
                }
            }
            
            // write to buffer
            byte[] buffer = sbData.toString().getBytes();
        
            // add check value
            Checksum checksum = new CRC32();
            // The checksum covers only the tag lines, since it is taken before the revision line
            // is appended.
            checksum.update(buffer, 0, buffer.length);
            // toHexString drops leading zeros, so 0x00A1B2C3 becomes "A1B2C3" rather than eight
            // digits. Locale.US keeps the upper-casing independent of the default locale.
            fileVersion = Long.toHexString(checksum.getValue()).toUpperCase(Locale.US);
            sbData.append(String.format("# $Revision: %s $%s", fileVersion, NEWLINE));
            fileData = sbData.toString().getBytes();
            
            return true;
        }
        
        // config string not found - not configured
        return loadFromProperties(TerminalSettings.ConfigType.Configuration);
    }
}
