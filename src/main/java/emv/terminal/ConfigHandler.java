package emv.terminal;

/**
 * Handler for one configuration item, identified by getId and applied to a TerminalSettings.
 */
interface ConfigHandler {
    String getId();
    byte[] getData();
    boolean isReady();
    void reset();
    void apply(TerminalConfigParser terminalConfigParser, TerminalSettings terminalConfig, boolean saveVersionNumber);
    boolean accepts(TerminalConfigParser2 parser);
    boolean handles(TerminalConfigParser2 parser);
    boolean supports(TerminalConfigParser2 parser);
}
