package com.EvbeVan.iProcess.ui.cash.manual;

public final class ManualCashDiscountViewModelProvider implements m.a.a {

    /**
     * The returned instance has no dependencies yet. ManualCashDiscountViewModelInjector must fill
     * them before use.
     */
    public static ManualCashDiscountViewModel proxyCreate() {
        return new ManualCashDiscountViewModel();
    }
}
