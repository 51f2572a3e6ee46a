/*
 * Keeps the sale being built in a BehaviorProcessor of SaleData and lets the surcharge screen read
 * or change its manual surcharge. observeSurchargePercentage reads the current sale once.
 * updateManualSurcharge recomputes the surcharge amount and the total, then offers a copied
 * SaleData back into the same processor, so every subscriber to it sees the new sale.
 */
package com.EvbeVan.iProcess.ui.transactionsurcharge;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.extensions.BigDecimalKt;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.accounts.storage.Account;

import java.math.BigDecimal;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.processors.BehaviorProcessor;

public final class TransactionSurchargeViewModel extends BaseViewModel {
    public Flowable<Account> saleDataSource;
    public BehaviorProcessor<SaleData> saleDataSubject;

    /**
     * Example: base 50.00, percentage 2.5. The percentage rounds to 2.500, and 50.00 × 2.500 / 100
     * = 1.25000, which rounds to 1.25. With tax 5.00, no tip and no cash discount, the new total
     * is 56.25.
     */
    public final void updateManualSurcharge(BigDecimal bigDecimal) {
        Intrinsics.checkParameterIsNotNull(bigDecimal, "manualSurchargePercentage");
        BehaviorProcessor<SaleData> aVar = this.saleDataSubject;
        if (aVar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saleData");
        }
        SaleData m0 = aVar.getValue();
        // With no current sale in the processor, the call changes nothing.
        if (m0 != null) {
            BigDecimal roundHalfUp = BigDecimalKt.roundHalfUp(bigDecimal, 3);
            // Surcharge is a percentage of the net total
            BigDecimal multiply = m0.getBaseAmount().multiply(roundHalfUp);
            BigDecimal valueOf = BigDecimal.valueOf(100);
            Intrinsics.checkExpressionValueIsNotNull(valueOf, "BigDecimal.valueOf(this.toLong())");
            // divide without a MathContext needs an exact quotient. Dividing by 100 always
            // terminates, so this cannot throw.
            BigDecimal divide = multiply.divide(valueOf);
            Intrinsics.checkExpressionValueIsNotNull(divide, "(\n                    ol…())\n                    )");
            BigDecimal roundHalfUp2 = BigDecimalKt.roundHalfUp(divide, 2);
            BehaviorProcessor<SaleData> aVar2 = this.saleDataSubject;
            if (aVar2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("saleData");
            }
            // The total is rebuilt from base, tax, tip and cash discount rather than adjusted from
            // the old total. As a result, a repeated edit replaces the previous surcharge instead
            // of adding to it.
            BigDecimal add3 = m0.getBaseAmount().add(m0.getTax());
            Intrinsics.checkExpressionValueIsNotNull(add3, "this.add(other)");
            BigDecimal add4 = add3.add(m0.getTip()).subtract(m0.getCashDiscount());
            Intrinsics.checkExpressionValueIsNotNull(add4, "this.add(other)");
            BigDecimal add5 = add4.add(roundHalfUp2);
            Intrinsics.checkExpressionValueIsNotNull(add5, "this.add(other)");
            // The new total, surcharge amount and rounded percentage go into the copy. offer then
            // makes that copy the processor's current value.
            aVar2.offer(SaleData.copyWithDefaults(m0, null, null, add5, null, roundHalfUp2, null, null, false,
                    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, false, null, null, roundHalfUp, null, null, 2147483627, 3, null));
        }
    }

    /**
     * firstOrError emits the processor's current sale, or waits for the first one if none is held
     * yet. It errors if the processor ends empty. The value returned is the stored percentage,
     * already rounded to three places by updateManualSurcharge.
     */
    public final Single<BigDecimal> observeSurchargePercentage() {
        BehaviorProcessor<SaleData> aVar = this.saleDataSubject;
        if (aVar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saleData");
        }
        Single<BigDecimal> p = aVar.firstOrError().map(PercentageExtractor.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(p, "saleData\n        .firstO…hargePercentage\n        }");
        return p;
    }
}
