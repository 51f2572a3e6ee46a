package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.model.SaleData;

import java.math.BigDecimal;

final class ExtractAmountMapper<T, R>
implements l.a.e0.j<SaleData, BigDecimal> {
    public static final ExtractAmountMapper INSTANCE = new ExtractAmountMapper();

    ExtractAmountMapper() {
    }

    @Override
    public final BigDecimal apply(SaleData saleData) {
        // Yields the sale's manual cash discount percentage, which must be non-null for the next
        // step.
        return saleData.getManualCashDiscountPercentage();
    }
}
