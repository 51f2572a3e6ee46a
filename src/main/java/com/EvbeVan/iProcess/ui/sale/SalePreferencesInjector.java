package com.EvbeVan.iProcess.ui.sale;

/**
 * Plain field setters. Values are stored as given, with no null check.
 */
public final class SalePreferencesInjector {
    public static void injectDefaultToAuthOnly(SalePreferences salePreferences, i.d.a.a.e_2<Boolean> preference) {
        salePreferences.defaultToAuthOnlyPreference = preference;
    }

    public static void injectTaxPercentage(SalePreferences salePreferences, i.d.a.a.e_2<Integer> preference) {
        salePreferences.taxPercentagePreference = preference;
    }

    public static void injectSurchargePercentage(SalePreferences salePreferences, i.d.a.a.e_2<Integer> preference) {
        salePreferences.surchargePercentagePreference = preference;
    }
}
