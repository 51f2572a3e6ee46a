package com.EvbeVan.iProcess.ui.sale;

public final class SalePreferencesFactory implements m.a.a {
    /**
     * Returns a new, uninjected instance on each call.
     */
    public static SalePreferences create() {
        return new SalePreferences();
    }
}
