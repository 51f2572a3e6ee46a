package emv.terminal;

/**
 * State of the connected PIN pad shared by the SDK: whether its configuration changed since it
 * was last configured, and whether it reads contactless cards.
 */
enum PinPadManager {
    INSTANCE;

    private volatile boolean configurationChanged;
    private volatile boolean contactless;

    void setConfigurationChanged(boolean changed) {
        this.configurationChanged = changed;
    }

    boolean isConfigurationChanged() {
        return configurationChanged;
    }

    void setContactless(boolean contactless) {
        this.contactless = contactless;
    }

    boolean isContactless() {
        return contactless;
    }
}
