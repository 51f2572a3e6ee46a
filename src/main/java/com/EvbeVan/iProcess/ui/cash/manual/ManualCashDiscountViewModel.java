/*
 * Reads and updates the manual cash discount held in shared sale data. getCashDiscountPercentage
 * takes the current SaleData from the injected processor and maps it through
 * CashDiscountPercentageMapper. applyCashDiscount passes the sale data through the injected
 * PriceCalculator with the new percentage and writes the result back through RxUtilsKt.edit. Both
 * fields are set after construction, and each method throws if a field it reads is still unset.
 */
package com.EvbeVan.iProcess.ui.cash.manual;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.export.RxUtilsKt;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.ui.pricing.PriceCalculator;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.processors.BehaviorProcessor;

import java.math.BigDecimal;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ManualCashDiscountViewModel extends BaseViewModel {

    /**
     * Holds the current SaleData; because it is a BehaviorProcessor, a new subscriber receives the
     * held value at once when there is one.
     */
    public BehaviorProcessor<SaleData> saleData;

    public PriceCalculator cashDiscountCalculator;

    public final PriceCalculator getCashDiscountCalculator() {
        PriceCalculator priceCalculator = this.cashDiscountCalculator;
        if (priceCalculator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cashDiscountCalculator");
        }
        return priceCalculator;
    }

    public final Single<BigDecimal> getCashDiscountPercentage() {
        Flowable<SaleData> saleDataFlowable = this.saleData;
        if (saleDataFlowable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saleData");
        }
        // If no value is held yet, the Single waits for the first emission; it errors only if the
        // processor completes or fails first.
        Single<BigDecimal> percentage = saleDataFlowable.firstOrError().map(CashDiscountPercentageMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(percentage, "saleData.firstOrError().\u2026lCashDiscountPercentage }");
        return percentage;
    }

    public final void applyCashDiscount(BigDecimal percentage) {
        Intrinsics.checkParameterIsNotNull(percentage, "percentage");
        BehaviorProcessor<SaleData> processor = this.saleData;
        if (processor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saleData");
        }
        // Update function passed to edit: it recomputes the sale data with the captured
        // percentage. The calculator is read only when the function runs, so an unset calculator
        // throws at that point rather than here.
        final class CashDiscountUpdate extends Lambda<SaleData> implements Function1<SaleData, SaleData> {

            CashDiscountUpdate() {
                super(1);
            }

            @Override
            public final SaleData invoke(SaleData receiver) {
                Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
                return getCashDiscountCalculator().applyCashDiscount(receiver, percentage);
            }
        }
        RxUtilsKt.edit(processor, new CashDiscountUpdate());
    }
}
