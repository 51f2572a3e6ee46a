package emv.terminal;

/**
 * Which PIN pad models need what from the terminal management system.
 */
final class PinPadModels {

    private PinPadModels() {
    }

    /**
     * The Miura pads are configured from the terminal configuration (TerminalConfiguration.xml):
     * their contactless and EMV files are generated from it, so the download must bring it.
     */
    static boolean requiresTerminalConfiguration(String pinPadName) {
        return pinPadName != null && DeviceIdentifiers.isMiuraModel(pinPadName);
    }
}
