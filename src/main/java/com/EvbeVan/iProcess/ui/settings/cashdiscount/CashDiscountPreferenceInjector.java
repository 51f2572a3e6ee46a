/*
 * Sets the view model's stored cash discount preference; this must run before the discount is read
 * or written.
 */
package com.EvbeVan.iProcess.ui.settings.cashdiscount;

public final class CashDiscountPreferenceInjector {
    public static void injectPreference(CashDiscountViewModel cashDiscountViewModel, com.f2prateek.rx.preferences2.Preference<Integer> preference) {
        cashDiscountViewModel.preference = preference;
    }
}
