/*
 * Provider that builds a new ManualCashDiscountViewModel through proxyCreate on each get call;
 * this class sets neither of its fields.
 */
package com.EvbeVan.iProcess.ui.cash.manual;

import javax.inject.Provider;

public final class ManualCashDiscountViewModelProvider implements Provider<ManualCashDiscountViewModel> {

    public static ManualCashDiscountViewModel proxyCreate() {
        return new ManualCashDiscountViewModel();
    }

    @Override
    public ManualCashDiscountViewModel get() {
        return proxyCreate();
    }
}
