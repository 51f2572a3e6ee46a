/*
 * Edit function used by the presenter's clearSaleData through RxUtilsKt.edit. It builds a copy of
 * the given sale through SaleData.copyWithDefaults, with empty strings in the six card slots and
 * nulls elsewhere.
 */
package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.settings.SaleData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ResetSaleFunction extends Lambda<SaleData> implements Function1<SaleData, SaleData> {
    public static final ResetSaleFunction INSTANCE = new ResetSaleFunction();

    ResetSaleFunction() {
        // The 1 passed to Lambda is the function's arity, matching the single SaleData argument of
        // invoke.
        super(1);
    }

    // Clears the card details of the current sale; the mask keeps every other field.
    @Override
    public final SaleData invoke(SaleData receiver) {
        return SaleData.copyWithDefaults(receiver, null, null, null, null, null, null, null, false, "", "",
                "", "", "", "", null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                false, null, null, null, null, null, -16129, 3, null);
    }
}
