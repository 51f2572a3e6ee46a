/*
 * Predicate that passes SaleData only when its transaction type is neither SALE nor AUTH;
 * SaleSignatureController's tint stream shares its stateless INSTANCE.
 */
package com.EvbeVan.iProcess.ui.tip;

import com.EvbeVan.iProcess.settings.SaleData;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Predicate;

final class SignatureNonSaleAuthFilter<T> implements Predicate<SaleData> {

    public static final SignatureNonSaleAuthFilter INSTANCE = new SignatureNonSaleAuthFilter<>();

    @Override // Predicate
    public final boolean test(SaleData saleData) {
        Intrinsics.checkParameterIsNotNull(saleData, "it");
        // Example: SALE or AUTH items are dropped; any other type passes, and so does a null type,
        // since both comparisons are then true.
        return saleData.getType() != SaleData.TransactionType.SALE && saleData.getType() != SaleData.TransactionType.AUTH;
    }
}
