/*
 * Static setters that assign SaleViewModel's processor and price settings directly. Both must be
 * set before onAttached runs, since it throws when either is still null.
 */
package com.EvbeVan.iProcess.ui.sale;

import com.EvbeVan.iProcess.settings.PriceSettings;
import com.EvbeVan.iProcess.settings.SaleData;
import io.reactivex.processors.BehaviorProcessor;

public final class SaleViewModelInjector {
    public static void injectSaleData(SaleViewModel saleViewModel, BehaviorProcessor<SaleData> saleData) {
        saleViewModel.saleData = saleData;
    }

    public static void injectSaleDataFactory(SaleViewModel saleViewModel, PriceSettings priceSettings) {
        saleViewModel.saleDataFactory = priceSettings;
    }
}
