package com.EvbeVan.iProcess.ui.settings;

public final class PaymentSettingsFactory {
    /**
     * Returns a presenter with no fields set; PaymentSettingsInjector must fill it before use.
     */
    public static PaymentSettingsPresenter newInstance() {
        return new PaymentSettingsPresenter();
    }
}
