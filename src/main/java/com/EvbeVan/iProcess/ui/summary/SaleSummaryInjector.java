/*
 * Hands a PaymentSummaryViewModel its dependencies by assigning its fields directly: a card-reader
 * listener, a locale, a behavior processor holding the current SaleData, and three preferences of
 * boolean, string and integer type. No setter reads or checks its argument, so a null passed in is
 * stored as is.
 */
package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.di.SwipeCardListener;
import com.EvbeVan.iProcess.settings.SaleData;

import java.util.Locale;
import com.f2prateek.rx.preferences2.Preference;
import io.reactivex.processors.BehaviorProcessor;

public final class SaleSummaryInjector {
    public static void setComponent(PaymentSummaryViewModel instance, SwipeCardListener payrollCardListener) {
        instance.cardReaderProcessor = payrollCardListener;
    }

    /**
     * The boolean preference is stored in enableVaultPreference.
     */
    public static void setEnabledPref(PaymentSummaryViewModel instance, Preference<Boolean> visibleSurchargeFlagPreference) {
        instance.enableVaultPreference = visibleSurchargeFlagPreference;
    }

    public static void setLocale(PaymentSummaryViewModel instance, Locale locale) {
        instance.locale = locale;
    }

    public static void setSaleDataSubject(PaymentSummaryViewModel instance, BehaviorProcessor<SaleData> saleDataSubject) {
        instance.saleDataProcessor = saleDataSubject;
    }

    public static void setStringPref(PaymentSummaryViewModel instance, Preference<String> surchargeNamePreference) {
        instance.surchargeDisplayNamePreference = surchargeNamePreference;
    }

    /**
     * The integer preference is stored in surchargePercentagePreference.
     */
    public static void setPagePref(PaymentSummaryViewModel instance, Preference<Integer> surchargePercentagePreference) {
        instance.surchargePercentagePreference = surchargePercentagePreference;
    }
}
