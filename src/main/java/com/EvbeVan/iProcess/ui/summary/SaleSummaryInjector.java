package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.di.SwipeCardListener;
import com.EvbeVan.iProcess.settings.SaleData;

import java.util.Locale;

/**
 * Each setter writes one PaymentSummaryViewModel field with no checks. A later call replaces the
 * earlier value.
 */
public final class SaleSummaryInjector {
    /**
     * Sets cardReaderProcessor.
     */
    public static void setComponent(PaymentSummaryViewModel instance, SwipeCardListener payrollCardListener) {
        instance.cardReaderProcessor = payrollCardListener;
    }

    /**
     * Sets enableVaultPreference, whatever the parameter name suggests.
     */
    public static void setEnabledPref(PaymentSummaryViewModel instance, i.d.a.a.e_2<Boolean> visibleSurchargeFlagPreference) {
        instance.enableVaultPreference = visibleSurchargeFlagPreference;
    }

    public static void setLocale(PaymentSummaryViewModel instance, Locale locale) {
        instance.locale = locale;
    }

    public static void setSaleDataSubject(PaymentSummaryViewModel instance, l.a.j0.a<SaleData> saleDataSubject) {
        instance.saleDataProcessor = saleDataSubject;
    }

    public static void setStringPref(PaymentSummaryViewModel instance, i.d.a.a.e_2<String> surchargeNamePreference) {
        instance.surchargeDisplayNamePreference = surchargeNamePreference;
    }

    /**
     * Sets surchargePercentagePreference.
     */
    public static void setPagePref(PaymentSummaryViewModel instance, i.d.a.a.e_2<Integer> surchargePercentagePreference) {
        instance.surchargePercentagePreference = surchargePercentagePreference;
    }
}
