package com.EvbeVan.iProcess.ui.transactionsurcharge;

import java.math.BigDecimal;

import com.EvbeVan.iProcess.settings.SaleData;

import l.a.e0.j;

/**
 * Stateless mapper from SaleData to its manual surcharge percentage. The single INSTANCE is
 * shared.
 */
final class PercentageExtractor<T, R> implements j {
    public static final PercentageExtractor INSTANCE = new PercentageExtractor();

    PercentageExtractor() {
    }

    public final BigDecimal apply(SaleData saleData) {
        kotlin.f0.d.j.c(saleData, "it");
        return saleData.getManualSurchargePercentage();
    }

    /**
     * Untyped bridge; input that is not SaleData throws ClassCastException.
     */
    @Override
    public Object apply(Object obj) {
        return apply((SaleData) obj);
    }
}
