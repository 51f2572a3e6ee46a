/*
 * Static setters that assign SalePreferences' three preference fields directly. Each must be set
 * before the matching getter runs, because the getter throws while its field is null.
 */
package com.EvbeVan.iProcess.ui.sale;

import com.f2prateek.rx.preferences2.Preference;

public final class SalePreferencesInjector {
    public static void injectDefaultToAuthOnly(SalePreferences salePreferences, Preference<Boolean> preference) {
        salePreferences.defaultToAuthOnlyPreference = preference;
    }

    public static void injectTaxPercentage(SalePreferences salePreferences, Preference<Integer> preference) {
        salePreferences.taxPercentagePreference = preference;
    }

    public static void injectSurchargePercentage(SalePreferences salePreferences, Preference<Integer> preference) {
        salePreferences.surchargePercentagePreference = preference;
    }
}
