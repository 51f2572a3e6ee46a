package emv.terminal;

/**
 * A TerminalConfig subclass that adds nothing and overrides nothing.
 */
class DefaultConfig extends TerminalConfig {

    public DefaultConfig() {
    }

}
