/*
 * Builds a new cash discount view model with no preference set yet.
 */
package com.EvbeVan.iProcess.ui.settings.cashdiscount;

public final class CashDiscountViewModelFactory {

    public static CashDiscountViewModel create() {
        return new CashDiscountViewModel();
    }
}
