/*
 * A stateless function shared through INSTANCE that returns a copy of a SaleData with the amount
 * reduced by the tip. SaleScreen applies it through RxUtilsKt.edit each time its view is created.
 */
package com.EvbeVan.iProcess.ui;

import java.math.BigDecimal;

import com.EvbeVan.iProcess.settings.SaleData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ClearBalance extends Lambda<SaleData>
    implements Function1<SaleData, SaleData>
{
    public static final ClearBalance INSTANCE;

    // Keeps only the unpaid part of the amount and resets the paid amount
    @Override
    public final SaleData invoke(SaleData saleData) {
        // Example: amount 12.50 and tip 2.50 give 10.00. BigDecimal subtraction keeps the larger
        // scale of the two, so nothing is rounded here.
        final BigDecimal remaining = saleData.getAmount().subtract(saleData.getTip());
        final BigDecimal zero = BigDecimal.ZERO;
        return SaleData.copyWithDefaults(saleData, null, null, remaining, null, null, null, zero, false, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, -69, 3, null);
    }
    
    static {
        INSTANCE = new ClearBalance();
    }
    
    ClearBalance() {
        super(1);
    }

}
