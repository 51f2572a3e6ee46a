package com.EvbeVan.iProcess.ui.price;

import java.util.Locale;

import l.a.h;

import com.EvbeVan.iProcess.BaseViewModel;
import i.d.a.a.e_2;

/**
 * Fields are public so the setters class can inject them; until then both are null.
 */
public class CurrencyViewModel extends BaseViewModel {

    public Locale locale;

    public e_2<String> currencyPreference;

    public final Locale getLocale() {
        return locale;
    }

    /**
     * Each call builds a new stream; it throws NullPointerException if the preference was never
     * injected.
     */
    public h<String> getCurrencyPreferenceStream() {
        return currencyPreference.a().W(l.a.a.LATEST);
    }
}
