/*
 * RxJava mapping function that takes a SaleData and returns its manual surcharge percentage. The
 * untyped apply casts and delegates to the typed one, so a non-SaleData input fails with
 * ClassCastException and a null input fails the parameter check.
 */
package com.EvbeVan.iProcess.ui.transactionsurcharge;

import java.math.BigDecimal;

import com.EvbeVan.iProcess.settings.SaleData;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

final class PercentageExtractor<T, R> implements Function {
    public static final PercentageExtractor INSTANCE = new PercentageExtractor();

    PercentageExtractor() {
    }

    public final BigDecimal apply(SaleData saleData) {
        Intrinsics.checkParameterIsNotNull(saleData, "it");
        return saleData.getManualSurchargePercentage();
    }

    @Override
    public Object apply(Object obj) {
        return apply((SaleData) obj);
    }
}
