package com.EvbeVan.iProcess.ui.price;

import java.util.Locale;

import com.f2prateek.rx.preferences2.Preference;

/*
 * Injects the currency preference and the locale into a CurrencyViewModel.
 */
public final class CurrencyViewModelSetters {
    /**
     * Plain field assignment with no checks; a null here surfaces later, when the stream is
     * requested.
     */
    public static void setCurrencyPreference(CurrencyViewModel instance, Preference<String> currencyPreference) {
        instance.currencyPreference = currencyPreference;
    }

    public static void setLocale(CurrencyViewModel instance, Locale locale) {
        instance.locale = locale;
    }
}
