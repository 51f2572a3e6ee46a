package com.EvbeVan.iProcess.ui.transactionsurcharge;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.core.extensions.BigDecimalKt;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.settings.storage.accounts.Account;

import java.math.BigDecimal;

import kotlin.f0.d.j;

import l.a.h;
import l.a.v;

public final class TransactionSurchargeViewModel extends BaseViewModel {
    public h<Account> saleDataSource;
    public l.a.j0.a<SaleData> saleDataSubject;

    /**
     * Recomputes the surcharge from the net total and pushes an updated copy of the sale. When
     * m0() returns null, nothing is updated.
     */
    public final void updateManualSurcharge(BigDecimal bigDecimal) {
        j.c(bigDecimal, "manualSurchargePercentage");
        l.a.j0.a<SaleData> aVar = this.saleDataSubject;
        if (aVar == null) {
            j.j("saleData");
        }
        SaleData m0 = aVar.m0();
        if (m0 != null) {
            // Example: net total 80.00 at 2.5 percent gives 80.00 * 2.500 = 200.00000, then / 100
            // = 2.00000, rounded to 2.00.
            BigDecimal roundHalfUp = BigDecimalKt.roundHalfUp(bigDecimal, 3);
            // Surcharge is a percentage of the net total
            BigDecimal multiply = m0.getNetTotal().multiply(roundHalfUp);
            BigDecimal valueOf = BigDecimal.valueOf(100);
            j.b(valueOf, "BigDecimal.valueOf(this.toLong())");
            // Division without a scale must be exact. Dividing by 100 always terminates, so this
            // cannot throw ArithmeticException.
            BigDecimal divide = multiply.divide(valueOf);
            j.b(divide, "(\n                    ol…())\n                    )");
            BigDecimal roundHalfUp2 = BigDecimalKt.roundHalfUp(divide, 2);
            l.a.j0.a<SaleData> aVar2 = this.saleDataSubject;
            if (aVar2 == null) {
                j.j("saleData");
            }
            BigDecimal add3 = m0.getNetTotal().add(m0.getTax());
            j.b(add3, "this.add(other)");
            BigDecimal add4 = add3.add(m0.getSurcharge());
            j.b(add4, "this.add(other)");
            BigDecimal add5 = add4.add(roundHalfUp2);
            j.b(add5, "this.add(other)");
            // The three-place percentage is stored alongside the two-place surcharge amount, so
            // observeSurchargePercentage shows what the user entered.
            aVar2.o0(SaleData.copy$default(m0, null, null, add5, null, roundHalfUp2, null, null, false,
                    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, false, null, null, roundHalfUp, null, null, 2147483627, 3, null));
        }
    }

    /**
     * Emits the manual surcharge percentage taken from the sale data subject.
     */
    public final v<BigDecimal> observeSurchargePercentage() {
        l.a.j0.a<SaleData> aVar = this.saleDataSubject;
        if (aVar == null) {
            j.j("saleData");
        }
        v<BigDecimal> p = aVar.E().p(PercentageExtractor.INSTANCE);
        j.b(p, "saleData\n        .firstO…hargePercentage\n        }");
        return p;
    }
}
