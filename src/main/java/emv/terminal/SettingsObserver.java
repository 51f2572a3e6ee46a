package emv.terminal;

/**
 * Told when the terminal settings are saved and when the registration details change; it counts
 * both so that a reader can see whether the settings moved on since it last looked.
 */
final class SettingsObserver {
    private static final SettingsObserver INSTANCE = new SettingsObserver();

    private int savedCount;
    private int registrationChangeCount;

    private SettingsObserver() {
    }

    static SettingsObserver getInstance() {
        return INSTANCE;
    }

    synchronized void onSettingsSaved() {
        savedCount++;
        ErrorLogger.debug("Terminal settings saved");
    }

    synchronized void onRegistrationChanged() {
        registrationChangeCount++;
        ErrorLogger.info("Terminal registration changed");
    }

    synchronized int getSavedCount() {
        return savedCount;
    }

    synchronized int getRegistrationChangeCount() {
        return registrationChangeCount;
    }
}
