package com.EvbeVan.iProcess.ui.settings.currency;

public final class CurrencyPresenterFactory {
    /**
     * Returns a manager with no preference set; CurrencyPresenterBinder must fill it before use.
     */
    public static CurrencyManager newInstance() {
        return new CurrencyManager();
    }
}
