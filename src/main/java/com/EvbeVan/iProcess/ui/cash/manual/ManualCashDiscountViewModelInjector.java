/*
 * Static setters that fill ManualCashDiscountViewModel's price calculator and sale data processor
 * from outside the class. Until both have run, any view model method that reads an unset field
 * throws.
 */
package com.EvbeVan.iProcess.ui.cash.manual;

import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.ui.pricing.PriceCalculator;

import io.reactivex.processors.BehaviorProcessor;

public final class ManualCashDiscountViewModelInjector {

    public static void injectCalculator(ManualCashDiscountViewModel instance, PriceCalculator calculator) {
        instance.cashDiscountCalculator = calculator;
    }

    public static void injectSaleData(ManualCashDiscountViewModel instance, BehaviorProcessor<SaleData> saleData) {
        instance.saleData = saleData;
    }
}
