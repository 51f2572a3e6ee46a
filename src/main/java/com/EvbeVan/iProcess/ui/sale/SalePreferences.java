/*
 * View model for the new-sale screen that turns three injected preferences into the values
 * NewSaleController asks for: the default transaction type, the surcharge rate and the tax rate.
 * Each getter reads its preference on every call, so results follow setting changes, and throws if
 * that preference has not been injected. Both rates are stored as integers and converted to
 * BigDecimal by NumberKt.fromPermille.
 */
package com.EvbeVan.iProcess.ui.sale;

import com.EvbeVan.iProcess.extensions.NumberKt;
import com.EvbeVan.iProcess.settings.SaleData.TransactionType;
import com.EvbeVan.iProcess.ui.price.CurrencyViewModel;

import java.math.BigDecimal;

import kotlin.jvm.internal.Intrinsics;
import com.f2prateek.rx.preferences2.Preference;

public final class SalePreferences extends CurrencyViewModel {
    public Preference<Boolean> defaultToAuthOnlyPreference;
    /**
     * Integer preference. Its scaling into a rate is whatever fromPermille applies.
     */
    public Preference<Integer> surchargePercentagePreference;
    public Preference<Integer> taxPercentagePreference;

    public final TransactionType getDefaultTransactionType() {
        Preference<Boolean> preference = this.defaultToAuthOnlyPreference;
        if (preference == null) {
            Intrinsics.throwUninitializedPropertyAccessException("defaultToAuthOnlyPreference");
        }
        Object obj = preference.get();
        Intrinsics.checkExpressionValueIsNotNull(obj, "defaultToAuthOnlyPreference.get()");
        // true gives AUTH, false gives SALE.
        return ((Boolean) obj).booleanValue() ? TransactionType.AUTH : TransactionType.SALE;
    }

    public final BigDecimal getSurchargePercentage() {
        Preference<Integer> preference = this.surchargePercentagePreference;
        if (preference == null) {
            Intrinsics.throwUninitializedPropertyAccessException("surchargePercentagePreference");
        }
        Object obj = preference.get();
        Intrinsics.checkExpressionValueIsNotNull(obj, "surchargePercentagePreference.get()");
        // The stored Integer is unboxed and passed to fromPermille, and the tax getter below does
        // the same.
        return NumberKt.fromPermille(((Number) obj).intValue());
    }

    public final BigDecimal getTaxPercentage() {
        Preference<Integer> preference = this.taxPercentagePreference;
        if (preference == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taxPercentagePreference");
        }
        Object obj = preference.get();
        Intrinsics.checkExpressionValueIsNotNull(obj, "taxPercentagePreference.get()");
        return NumberKt.fromPermille(((Number) obj).intValue());
    }
}
