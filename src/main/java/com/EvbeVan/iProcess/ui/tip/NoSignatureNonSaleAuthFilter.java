package com.EvbeVan.iProcess.ui.tip;

import com.EvbeVan.iProcess.model.SaleData;

import kotlin.f0.d.j;

/**
 * Passes every transaction type except SALE and AUTH. For those two, nothing reaches the tint
 * step.
 */
final class NoSignatureNonSaleAuthFilter<T> implements l.a.e0.l_2<SaleData> {

    public static final NoSignatureNonSaleAuthFilter INSTANCE = new NoSignatureNonSaleAuthFilter<>();

    @Override // l.a.e0.l_2
    public final boolean a(SaleData saleData) {
        j.c(saleData, "it");
        return saleData.getType() != SaleData.TransactionType.SALE && saleData.getType() != SaleData.TransactionType.AUTH;
    }
}
