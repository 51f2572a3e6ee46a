package com.EvbeVan.iProcess.ui.settings.currency;

import com.f2prateek.rx.preferences2.Preference;

public final class CurrencyPresenterBinder {
    public static void injectCurrencyPreference(CurrencyManager instance, Preference<String> currencyPreference) {
        instance.currencyPreference = currencyPreference;
    }
}
