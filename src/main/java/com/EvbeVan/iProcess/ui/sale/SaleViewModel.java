package com.EvbeVan.iProcess.ui.sale;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.model.PriceSettings;
import com.EvbeVan.iProcess.model.SaleData;

import kotlin.f0.d.j;

public final class SaleViewModel extends BaseViewModel {
    public l.a.j0.a<SaleData> saleData;
    public PriceSettings saleDataFactory;

    @Override
    public void onAttached() {
        l.a.j0.a<SaleData> subject = this.saleData;
        if (subject == null) {
            j.j("saleData");
        }
        PriceSettings priceSettings = this.saleDataFactory;
        if (priceSettings == null) {
            j.j("saleDataFactory");
        }
        subject.o0(priceSettings.toPricingConfig());
        super.onAttached();
    }
}
