/*
 * Maps each SaleData to its manual cash discount percentage as an RxJava function; one shared
 * INSTANCE is reused in map chains.
 */
package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.settings.SaleData;

import java.math.BigDecimal;
import io.reactivex.functions.Function;

final class ExtractAmountMapper<T, R>
implements Function<SaleData, BigDecimal> {
    public static final ExtractAmountMapper INSTANCE = new ExtractAmountMapper();

    ExtractAmountMapper() {
    }

    @Override
    public final BigDecimal apply(SaleData saleData) {
        return saleData.getManualCashDiscountPercentage();
    }
}
