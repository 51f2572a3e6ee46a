/*
 * View model for the payment-approved screen. On each attach it builds a pricing config from
 * PriceSettings and offers it to the shared saleData processor, then lets the base class finish
 * attaching.
 */
package com.EvbeVan.iProcess.ui.sale;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.settings.PriceSettings;
import com.EvbeVan.iProcess.settings.SaleData;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.processors.BehaviorProcessor;

public final class SaleViewModel extends BaseViewModel {
    public BehaviorProcessor<SaleData> saleData;
    public PriceSettings saleDataFactory;

    @Override
    public void onAttached() {
        BehaviorProcessor<SaleData> subject = this.saleData;
        if (subject == null) {
            // Throws if injection has not set either field, so nothing is offered.
            Intrinsics.throwUninitializedPropertyAccessException("saleData");
        }
        PriceSettings priceSettings = this.saleDataFactory;
        if (priceSettings == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saleDataFactory");
        }
        // offer is used here rather than onNext, and its boolean result is ignored. The config is
        // rebuilt from the current settings on every attach.
        subject.offer(priceSettings.toPricingConfig());
        super.onAttached();
    }
}
