/*
 * Builds the terminal's set of configuration files from the parsed terminal configuration and
 * settings, and works out which of them differ from the files currently in place. The constructor
 * runs all generation straight away. Any required file that fails stops construction with a
 * ProcessException, so a generator is never returned partly built. The two optional files are only
 * logged when they fail. Each file is kept in a map under its name, and getChangedFiles compares
 * each file's encoding against the caller's current encodings.
 */
package emv.terminal;

import java.util.ArrayList;
import java.util.HashMap;

class ConfigGenerator {
	/**
	 * Keyed by file name, so two files reporting the same name would leave only the later one.
	 */
	private HashMap<String, MessageSource> generatedFiles = new HashMap<String, MessageSource>();
	private TerminalConfigParser terminalConfig;
	private TerminalSettings terminal;

	/**
	 * Generation runs inside the constructor, so a ProcessException from it means no instance is
	 * created.
	 */
	ConfigGenerator(TerminalSettings terminalConfig) throws ProcessException {
		this.terminalConfig = terminalConfig.getTerminalConfiguration();
		terminal = terminalConfig;
		generateFiles();
	}

	private void generateFiles() throws ProcessException {
		ConfigFile cfgFile;
		boolean isMagOnly = false;
		// The terminal counts as magnetic-stripe only when bit value 1 is clear and bit value 2 is
		// set: capability 0x02 gives true, while 0x03 and 0x00 give false.
		if (((terminal.cardDataInputCapability.it & 1) == 0) &&
				(terminal.cardDataInputCapability.it & 2) != 0) {
			isMagOnly = true;
		}
		timber.log.Timber.i("Generating config files. [isMagOnly=%s]", isMagOnly);
		cfgFile = new AacDolConfig();
		cfgFile.generated = isMagOnly;
		if (!cfgFile.generateConfig(terminalConfig, terminal)) {
			timber.log.Timber.w("Failed to create %s", cfgFile.fileName);
			throw new ProcessException(ErrorCode.configFileGenerationFailed);
		}
		generatedFiles.put(cfgFile.fileName, cfgFile);

		cfgFile = new ArqcConfig();
		cfgFile.generated = isMagOnly;
		if (!cfgFile.generateConfig(terminalConfig, terminal)) {
			timber.log.Timber.w("Failed to create %s", cfgFile.fileName);
			throw new ProcessException(ErrorCode.configFileGenerationFailed);
		}
		generatedFiles.put(cfgFile.fileName, cfgFile);


		cfgFile = new ContactEmvConfigBuilder();
		cfgFile.generated = isMagOnly;
		if (!cfgFile.generateConfig(terminalConfig, terminal)) {
			timber.log.Timber.w("Failed to create %s", cfgFile.fileName);
			throw new ProcessException(ErrorCode.configFileGenerationFailed);
		}
		generatedFiles.put(cfgFile.fileName, cfgFile);

		cfgFile = new TcdolConfigFile();
		cfgFile.generated = isMagOnly;
		if (!cfgFile.generateConfig(terminalConfig, terminal)) {
			timber.log.Timber.w("Failed to create %s", cfgFile.fileName);
			throw new ProcessException(ErrorCode.configFileGenerationFailed);
		}
		generatedFiles.put(cfgFile.fileName, cfgFile);

		cfgFile = new TrmdolConfigBuilder();
		cfgFile.generated = isMagOnly;
		if (!cfgFile.generateConfig(terminalConfig, terminal)) {
			timber.log.Timber.w("Failed to create %s", cfgFile.fileName);
			throw new ProcessException(ErrorCode.configFileGenerationFailed);
		}
		generatedFiles.put(cfgFile.fileName, cfgFile);

		// The factory picks the contactless file from the configuration version and the no-CVM
		// refund setting; null means no matching variant, which is fatal like any other
		// required-file failure.
		cfgFile = ContactlessConfig.create(terminalConfig.getVersion(), terminal.isNoCvmRefundsSupported());
		if (cfgFile == null) {
			timber.log.Timber.w("Failed to create contactless.cfg");
			throw new ProcessException(ErrorCode.configFileGenerationFailed);
		}

		// Apart from the mag-only case, the flag is also set when neither bit value 4 nor 8 is
		// present: capability 0x01 gives (0x01 & 0x0C) == 0, so true, while 0x09 gives false.
		cfgFile.generated = isMagOnly ? true : (terminal.cardDataInputCapability.it &
				(4 | 8)) == 0;
		if (!cfgFile.generateConfig(terminalConfig, terminal)) {
			timber.log.Timber.w("Failed to create %s", cfgFile.fileName);
			throw new ProcessException(ErrorCode.configFileGenerationFailed);
		}
		generatedFiles.put(cfgFile.fileName, cfgFile);

		// Optional file: a failure is only logged, and the file is then left out of the map.
		cfgFile = new ContactEmvFallbackBuilder();
		cfgFile.generated = isMagOnly;
		if (cfgFile.generateConfig(terminalConfig, terminal)) {
			generatedFiles.put(cfgFile.getName(), cfgFile);
		} else {
			timber.log.Timber.w("Optional file %s failed to generate", cfgFile.getName());
		}

		// Also optional, and unlike the others its generated flag is not set from isMagOnly.
		cfgFile = new CommonAidConfig();
		if (cfgFile.generateConfig(terminalConfig, terminal)) {
			generatedFiles.put(cfgFile.getName(), cfgFile);
		} else {
			timber.log.Timber.i("Optional file %s failed to generate", cfgFile.fileName);
		}

		timber.log.Timber.i("Configuration file generated successfully");
		timber.log.Timber.i("Generated Files: %s", generatedFiles.values().toString());
	}

	public ArrayList<String> getFileNames() {
		// Returns a new list, so callers can change it without touching the map; the order follows
		// HashMap iteration and is not fixed.
		return new ArrayList<>(generatedFiles.keySet());
	}

	/**
	 * A generated file counts as changed when its name is missing from currentFiles or its
	 * encoding differs, ignoring case. A null current value also counts as changed, because
	 * equalsIgnoreCase(null) is false. Names found only in currentFiles are ignored.
	 */
	public HashMap<String, MessageSource> getChangedFiles(HashMap<String, String> currentFiles) {
		HashMap<String, MessageSource> changedFiles = new HashMap<String, MessageSource>();
		for (String fileName : generatedFiles.keySet()) {
			if (!currentFiles.containsKey(fileName) ||
					!generatedFiles.get(fileName).getEncoding().equalsIgnoreCase(currentFiles.get(fileName))) {
				changedFiles.put(fileName, generatedFiles.get(fileName));
			}
		}
		return changedFiles;
	}

}
