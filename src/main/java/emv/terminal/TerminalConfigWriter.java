package emv.terminal;

/**
 * Writer of a PIN pad configuration file built from the terminal configuration: init, then the
 * sections, then finish; the file's data and checksum are read afterwards.
 */
interface TerminalConfigWriter {

    void init(TerminalConfigParser config, TerminalSettings terminalConfig, boolean simulated);

    boolean writeTerminalSection();

    boolean writeReaderLimits(TerminalConfigParser2 items);

    boolean writeApplications(TerminalConfigParser2 config);

    boolean writeCombinations(TerminalConfigParser2 config);

    void finish();

    String getChecksum();

    byte[] getData();
}
