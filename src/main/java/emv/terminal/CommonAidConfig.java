/*
 * Produces the common AID configuration as one "AID=<name>" line per distinct PIN-requiring tag,
 * headed by a "# $Revision: ... $" line that carries the CRC32 of those lines in upper-case hex.
 * generate gathers every tag from every terminal's sub-items. Only when at least one tag requires
 * a PIN does it build the list and set fileVersion and fileData; otherwise it defers to
 * loadFromProperties.
 */
package emv.terminal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * Generates the common debit AID configuration file.
 */
class CommonAidConfig extends ConfigFile
{
    CommonAidConfig()
    {
        fileName = "emv-common-aid.cfg";
    }
    private String buildAidList(ArrayList<TagConfig> allTags)
    {
        // A set, so an AID named by PIN-requiring tags on two terminals still yields a single
        // line.
        Set<String> aidStrings = new HashSet<>();
        for (TagConfig tag : allTags)
        {
            if(tag.isRequiresPin())
            {
                String aidString = String.format("AID=%s", tag.getName());
                timber.log.Timber.i("Configuring common debit aid found [aid=%s]", tag.getName());
                aidStrings.add(aidString);
            }
        }
        StringBuilder commonAidBuilder = new StringBuilder();
        for(String aidEntry : aidStrings)
        {
            commonAidBuilder.append(aidEntry);
            commonAidBuilder.append(NEWLINE);
        }

        return commonAidBuilder.toString();
    }

    @Override
    protected boolean generate (TerminalConfigParser xmlConfig)
    {
        ArrayList<TagConfig> allTags = new ArrayList<>();
        Boolean hasCommonDebit=false;
        for (TerminalConfigParser2 terminalItem : xmlConfig.terminals)
        {
            // Terminals with a null or empty sub-item list contribute no tags.
            if(terminalItem.getSubItems()!=null && terminalItem.getSubItems().size()>0)
            {
                for(TagConfig tagItem: terminalItem.getSubItems())
                {
                    if(tagItem.isRequiresPin())
                    {
                        hasCommonDebit= true;
                    }
                    allTags.add(tagItem);
                }
            }
        }
        // With no PIN-requiring tag, the file content comes from the configuration properties
        // instead of being built here.
        if(hasCommonDebit)
        {
            String commonAid = buildAidList(allTags);
            StringBuilder contents = new StringBuilder(commonAid);
            byte[] data = contents.toString().getBytes();
            // The checksum covers only the AID lines; the header is inserted afterwards, so it
            // never feeds into its own revision value.
            Checksum checksum = new CRC32();
            checksum.update(data, 0, data.length);

            long checksumValue = checksum.getValue();
            // Long.toHexString drops leading zeros, so a checksum of 0x00ABCDEF becomes "ABCDEF"
            // rather than eight digits.
            String checksumHex = Long.toHexString(checksumValue).toUpperCase(Locale.US);
            fileVersion = checksumHex;
            String header = String.format("# $Revision: %s $%s", fileVersion, NEWLINE);
            contents.insert(0, header);

            fileData = contents.toString().getBytes();
            return true;
        }
        else
        {
            //Load default properties
            return loadFromProperties(TerminalSettings.ConfigType.Configuration);

        }
    }
}
