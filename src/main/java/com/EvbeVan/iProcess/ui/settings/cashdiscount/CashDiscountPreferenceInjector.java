package com.EvbeVan.iProcess.ui.settings.cashdiscount;

public final class CashDiscountPreferenceInjector {
    /**
     * Must run before getDiscount or setDiscount reads the preference.
     */
    public static void injectPreference(CashDiscountViewModel cashDiscountViewModel, i.d.a.a.e_2<Integer> preference) {
        cashDiscountViewModel.preference = preference;
    }
}
