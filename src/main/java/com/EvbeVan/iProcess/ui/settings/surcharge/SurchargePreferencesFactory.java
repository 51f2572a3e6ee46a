package com.EvbeVan.iProcess.ui.settings.surcharge;

public final class SurchargePreferencesFactory {
    /**
     * Returns preferences with nothing set; SurchargePreferencesInjector must fill them before use.
     */
    public static SurchargePreferences newInstance() {
        return new SurchargePreferences();
    }
}
