package emv.terminal;

/**
 * A TerminalSettings subclass that adds nothing and overrides nothing.
 */
class DefaultConfig extends TerminalSettings {

    public DefaultConfig() {
    }

}
