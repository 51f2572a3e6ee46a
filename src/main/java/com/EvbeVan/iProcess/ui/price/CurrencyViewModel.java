/*
 * Holds an injected locale and currency preference. The preference is exposed as a Flowable that
 * emits its current value and each later change, keeping only the latest value when the consumer
 * falls behind.
 */
package com.EvbeVan.iProcess.ui.price;

import java.util.Locale;

import io.reactivex.Flowable;

import com.EvbeVan.iProcess.BaseViewModel;
import com.f2prateek.rx.preferences2.Preference;
import io.reactivex.BackpressureStrategy;

public class CurrencyViewModel extends BaseViewModel {

    public Locale locale;

    public Preference<String> currencyPreference;

    public final Locale getLocale() {
        return locale;
    }

    public Flowable<String> getCurrencyPreferenceStream() {
        return currencyPreference.asObservable().toFlowable(BackpressureStrategy.LATEST);
    }
}
