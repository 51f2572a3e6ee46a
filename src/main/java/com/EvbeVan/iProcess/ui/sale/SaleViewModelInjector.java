package com.EvbeVan.iProcess.ui.sale;

import com.EvbeVan.iProcess.model.PriceSettings;
import com.EvbeVan.iProcess.model.SaleData;

/**
 * Both fields must be set before onAttached reads them.
 */
public final class SaleViewModelInjector {
    public static void injectSaleData(SaleViewModel saleViewModel, l.a.j0.a<SaleData> saleData) {
        saleViewModel.saleData = saleData;
    }

    public static void injectSaleDataFactory(SaleViewModel saleViewModel, PriceSettings priceSettings) {
        saleViewModel.saleDataFactory = priceSettings;
    }
}
