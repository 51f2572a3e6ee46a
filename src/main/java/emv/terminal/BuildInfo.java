package emv.terminal;

/**
 * Build number of the SDK; it completes the version TerminalSettings reports ("3.03." + VERSION).
 */
final class BuildInfo {
    static final String VERSION = "0";

    private BuildInfo() {
    }
}
