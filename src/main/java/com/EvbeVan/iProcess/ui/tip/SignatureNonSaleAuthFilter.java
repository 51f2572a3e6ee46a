package com.EvbeVan.iProcess.ui.tip;

import com.EvbeVan.iProcess.model.SaleData;

import kotlin.f0.d.j;

/**
 * Passes every transaction type except SALE and AUTH. For those two, the button tint is left
 * unchanged.
 */
final class SignatureNonSaleAuthFilter<T> implements l.a.e0.l_2<SaleData> {

    public static final SignatureNonSaleAuthFilter INSTANCE = new SignatureNonSaleAuthFilter<>();

    @Override // l.a.e0.l_2
    public final boolean a(SaleData saleData) {
        j.c(saleData, "it");
        return saleData.getType() != SaleData.TransactionType.SALE && saleData.getType() != SaleData.TransactionType.AUTH;
    }
}
