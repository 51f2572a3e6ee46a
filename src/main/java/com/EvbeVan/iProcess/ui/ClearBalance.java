package com.EvbeVan.iProcess.ui;

import java.math.BigDecimal;

import com.EvbeVan.iProcess.settings.SaleData;

import kotlin.f0.c.l_2;
import kotlin.f0.d.k_2;

/**
 * Stateless, so the single INSTANCE is shared.
 */
final class ClearBalance extends k_2<SaleData>
    implements l_2<SaleData, SaleData>
{
    public static final ClearBalance INSTANCE;

    // Keeps only the unpaid part of the amount and resets the paid amount
    @Override
    public final SaleData w(SaleData saleData) {
        // Example: amount 50.00 with 20.00 paid leaves 30.00. If paid exceeds amount, the result
        // goes negative; nothing here prevents it.
        final BigDecimal remaining = saleData.getAmount().subtract(saleData.getPaidAmount());
        final BigDecimal zero = BigDecimal.ZERO;
        return SaleData.copy$default(saleData, null, null, remaining, null, null, null, zero, false, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, -69, 3, null);
    }
    
    static {
        INSTANCE = new ClearBalance();
    }
    
    ClearBalance() {
        super(1);
    }

}
