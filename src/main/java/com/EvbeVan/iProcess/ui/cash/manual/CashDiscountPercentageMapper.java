/*
 * Stateless function, shared through INSTANCE, that turns a SaleData into its manual cash discount
 * percentage. ManualCashDiscountViewModel uses it to map the first sale data value.
 */
package com.EvbeVan.iProcess.ui.cash.manual;

import java.math.BigDecimal;

import com.EvbeVan.iProcess.settings.SaleData;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class CashDiscountPercentageMapper<T, R> implements Function {

    public static final CashDiscountPercentageMapper INSTANCE = new CashDiscountPercentageMapper();

    CashDiscountPercentageMapper() {
    }

    public final BigDecimal apply(SaleData it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getManualCashDiscountPercentage();
    }

    /**
     * Untyped entry point required by Function; it casts its input, so anything other than a
     * SaleData throws ClassCastException.
     */
    @Override
    public Object apply(Object o) {
        return apply((SaleData) o);
    }
}
