/*
 * Holds the change amount in a BehaviorProcessor and exposes it as currency text. updateChangeOwed
 * pushes a new amount. observeFormattedChangeOwed maps each amount to a string, including the
 * latest amount held when a subscriber joins, and formats it with the injected locale and the
 * currency preference as read at that moment.
 */
package com.EvbeVan.iProcess.ui.cash.change;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.extensions.BigDecimalKt;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.processors.BehaviorProcessor;

import java.math.BigDecimal;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class CashChangeOwedViewModel extends BaseViewModel {
    /**
     * Starts empty, so subscribers see nothing until the first updateChangeOwed; after that, each
     * new subscriber receives the latest amount at once.
     */
    private final BehaviorProcessor<BigDecimal> changeOwed;
    private final Preference<String> currencyPreference;
    private final Locale locale;

    public CashChangeOwedViewModel(Locale locale, Preference<String> currencyPreference) {
        super();
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        Intrinsics.checkParameterIsNotNull(currencyPreference, "currencyPreference");
        this.locale = locale;
        this.currencyPreference = currencyPreference;
        BehaviorProcessor<BigDecimal> processor = BehaviorProcessor.create();
        Intrinsics.checkExpressionValueIsNotNull(processor, "BehaviorProcessor.create<BigDecimal>()");
        this.changeOwed = processor;
    }

    /**
     * Static accessors for the private fields, used by the mapping function inside
     * observeFormattedChangeOwed.
     */
    public static final Preference access$getCurrencyPreference$p(CashChangeOwedViewModel cashChangeOwedViewModel) {
        return cashChangeOwedViewModel.currencyPreference;
    }

    public static final Locale access$getLocale$p(CashChangeOwedViewModel cashChangeOwedViewModel) {
        return cashChangeOwedViewModel.locale;
    }

    public final Flowable<String> observeFormattedChangeOwed() {
        Flowable<String> formatted = this.changeOwed.map(new Function<BigDecimal, String>() {

            @Override
            public final String apply(BigDecimal change) {
                Intrinsics.checkParameterIsNotNull(change, "it");
                // The currency preference is read for each amount rather than cached, so a changed
                // setting applies from the next emission; a null value throws.
                String str = (String) CashChangeOwedViewModel.access$getCurrencyPreference$p(CashChangeOwedViewModel.this).get();
                Intrinsics.checkExpressionValueIsNotNull(str, "this.currencyPreference.get()");
                return BigDecimalKt.formattedCurrency(change, CashChangeOwedViewModel.access$getLocale$p(CashChangeOwedViewModel.this), str);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(formatted, "changeOwed.map {\n       \u2026y(locale, currency)\n    }");
        return formatted;
    }

    /**
     * A null change throws before anything is emitted.
     */
    public final void updateChangeOwed(BigDecimal change) {
        Intrinsics.checkParameterIsNotNull(change, "change");
        this.changeOwed.onNext(change);
    }
}
