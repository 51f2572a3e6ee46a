/*
 * Builds a SaleData pricing config from three stored preferences: a currency string, plus tax and
 * surcharge integers that NumberKt.fromPermille turns into BigDecimal values. The preferences are
 * read again on each call to toPricingConfig, so the result follows later changes and nothing is
 * cached.
 */
package com.EvbeVan.iProcess.settings;

import com.EvbeVan.iProcess.extensions.NumberKt;

import com.f2prateek.rx.preferences2.Preference;

import java.math.BigDecimal;

public final class PriceSettings {

    /**
     * The preferences are injected, so their keys and defaults are set by whoever builds this
     * object.
     */
    private final Preference<String> currencyPreference;
    private final Preference<Integer> taxPercentagePreference;
    private final Preference<Integer> surchargePercentagePreference;

    public PriceSettings(Preference<String> currencyPreference, Preference<Integer> taxPercentagePreference, Preference<Integer> surchargePercentagePreference) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(currencyPreference, "currencyPreference");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(taxPercentagePreference, "taxPercentagePreference");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(surchargePercentagePreference, "surchargePercentagePreference");
        this.currencyPreference = currencyPreference;
        this.taxPercentagePreference = taxPercentagePreference;
        this.surchargePercentagePreference = surchargePercentagePreference;
    }

    public final SaleData toPricingConfig() {
        // Preference.get returns the preference's default when nothing has been stored.
        String currency = currencyPreference.get();
        BigDecimal taxPercentage = NumberKt.fromPermille(taxPercentagePreference.get());
        BigDecimal surChargePercentage = NumberKt.fromPermille(surchargePercentagePreference.get());
        // Only currency, tax and surcharge are passed; every other field keeps its default value.
        return new SaleData(null, currency, null, null, null, null, null, false, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, null, taxPercentage, surChargePercentage, null, null, 1073741821, 3, null);
    }

}
