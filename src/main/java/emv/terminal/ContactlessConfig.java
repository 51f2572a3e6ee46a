/*
 * Builds contactless.cfg through a writer that create chooses from the major part of an XML API
 * version string. A null or empty string, or a major of 1 or less, selects
 * ContactlessAppConfigWriter; anything higher selects EmvConfigWriter; a non-numeric major makes
 * create log and return null. generate uses the first terminal in ContactlessEMV mode, and if that
 * terminal reports isDebug it drives the writer through init, combinations, terminal section,
 * applications, reader limits and finish. It then takes the writer's data and checksum as fileData
 * and fileVersion; otherwise the content is loaded from properties.
 */
package emv.terminal;

class ContactlessConfig extends ConfigFile
{
    private TerminalConfigWriter combinationBuilder;
    /**
     * Passed to the writer's init as its test flag.
     */
    private boolean isTest;
    private TerminalConfigParser configData;

    /**
     * Private, so instances come only from create, which picks the writer.
     */
    private ContactlessConfig (TerminalConfigWriter combinationBuilder, boolean isDebug)
    {
        fileName ="contactless.cfg";
        this.isTest=isDebug;
        this.combinationBuilder=combinationBuilder;
    }

    static ContactlessConfig create (String xmlApiVersion, boolean isDebug)
    {
        int majorRevision=0;
        try
        {
            if(xmlApiVersion!=null && !xmlApiVersion.isEmpty())
            {
                // The dot is escaped because split takes a regex; "2.1" gives ["2","1"], major 2,
                // so EmvConfigWriter is used, while "1.5" gives major 1 and
                // ContactlessAppConfigWriter.
                String[] versionNumbers=xmlApiVersion.split("\\.");
                if(versionNumbers.length>0)
                {
                    majorRevision= Integer.parseInt(versionNumbers[0]);
                }

            }

            if(majorRevision<=1)
            {
                return new ContactlessConfig(new ContactlessAppConfigWriter(), isDebug);
            }
            else
            {
                return new ContactlessConfig(new EmvConfigWriter(), isDebug);
            }
        }
        catch(NumberFormatException ex)
        {
            timber.log.Timber.w(ex,"Invalid configuration version number: %s",xmlApiVersion);
            // Callers get null for an unparsable version rather than an exception, so they must
            // check for null.
            return null;
        }
    }

    @Override
    protected boolean generate (TerminalConfigParser xmlConfig)
    {
        // When generated is already set, the file is emitted empty and reported as success rather
        // than being built again.
        if(this.generated )
        {
            writeEmptyFile();
            return true;
        }

        this.configData=xmlConfig;

        TerminalConfigParser2 emvTerminalItem=null;
        // Only the first ContactlessEMV terminal is used; any later ones are ignored.
        for (TerminalConfigParser2 terminalItem : xmlConfig.terminals)
        {
            if(terminalItem.getMode()== TerminalConfigParser2.ReaderMode.ContactlessEMV)
            {
                emvTerminalItem=terminalItem;
                break;
            }
        }
        if(emvTerminalItem!=null && emvTerminalItem.isDebug())
        {
            // Skip the contactless config if no applications are available.
            if (emvTerminalItem.getSubItems() == null ||emvTerminalItem.getSubItems().size() == 0 )
            {
                timber.log.Timber.w("No applications found for %s", fileName);
                return false;
            }
            // init runs before any write call, handing the writer the parser, the properties and
            // the test flag.
            combinationBuilder.init(xmlConfig,properties, isTest);
            timber.log.Timber.i("Starting contactless emv combination config");
            // Each step reports failure with false, and generate stops at the first one, so no
            // later section is written after an earlier step fails.
            if (!combinationBuilder.writeCombinations(emvTerminalItem))
            {
                timber.log.Timber.w("Failed to build combination config [file=%s]", fileName);
                return false;
            }
            timber.log.Timber.i("Building  contactless emv terminal configuration");
            if (!combinationBuilder.writeTerminalSection())
            {
                timber.log.Timber.w("Failed to build terminal config [file=%s]", fileName);
                return false;
            }
            timber.log.Timber.i("Starting emv contactless application config");
            if (!combinationBuilder.writeApplications(emvTerminalItem))
            {
                timber.log.Timber.w("Failed to build application config [file=%s]", fileName);
                return false;
            }

            timber.log.Timber.i("Starting contactless emv dynamic reader limit config");
            if (!combinationBuilder.writeReaderLimits(emvTerminalItem))
            {
                timber.log.Timber.w("Failed to build dynamic reader limit config [file=%s]", fileName);
                return false;
            }

            // finish runs before the data and checksum are read; if either comes back null,
            // generation fails.
            combinationBuilder.finish();
            if(combinationBuilder.getChecksum()==null || combinationBuilder.getData()==null)
            {
                timber.log.Timber.w("Failed to build contactless emv file data.");
                return false;
            }

            fileData= combinationBuilder.getData();

            fileVersion = combinationBuilder.getChecksum();

            return true;
        }
        else
        {
            //Load default properties
            return loadFromProperties(TerminalSettings.ConfigType.ConfigurationContactless);
        }
    }
}
