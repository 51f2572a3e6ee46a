package com.EvbeVan.iProcess.settings;

import com.EvbeVan.iProcess.util.extensions.NumberKt;

import i.d.a.a.e_2;

import java.math.BigDecimal;

/**
 * Builds a sale configuration from three injected preferences and caches none of their values.
 */
public final class PriceSettings {

    private final e_2<String> currencyPreference;
    private final e_2<Integer> taxPercentagePreference;
    private final e_2<Integer> surchargePercentagePreference;

    public PriceSettings(e_2<String> currencyPreference, e_2<Integer> taxPercentagePreference, e_2<Integer> surchargePercentagePreference) {
        kotlin.f0.d.j.c(currencyPreference, "currencyPreference");
        kotlin.f0.d.j.c(taxPercentagePreference, "taxPercentagePreference");
        kotlin.f0.d.j.c(surchargePercentagePreference, "surchargePercentagePreference");
        this.currencyPreference = currencyPreference;
        this.taxPercentagePreference = taxPercentagePreference;
        this.surchargePercentagePreference = surchargePercentagePreference;
    }

    /**
     * Each call reads all three preferences afresh, so the result reflects their values at that
     * moment.
     */
    public final SaleData toPricingConfig() {
        String currency = currencyPreference.get();
        // Tax and surcharge are stored as integers and go through fromPermille before use.
        BigDecimal taxPercentage = NumberKt.fromPermille(taxPercentagePreference.get());
        BigDecimal surChargePercentage = NumberKt.fromPermille(surchargePercentagePreference.get());
        // Only currency, tax and surcharge are passed; every other field keeps its default value.
        return new SaleData(null, currency, null, null, null, null, null, false, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, null, taxPercentage, surChargePercentage, null, null, 1073741821, 3, null);
    }

}
