package com.EvbeVan.iProcess.ui.sale;

import com.EvbeVan.iProcess.core.extensions.NumberKt;
import com.EvbeVan.iProcess.model.SaleData.TransactionType;
import com.EvbeVan.iProcess.ui.price.CurrencyViewModel;

import java.math.BigDecimal;

import kotlin.f0.d.j;

/**
 * Reads sale defaults from the injected preferences on every call. Each preference must be
 * injected before its first read.
 */
public final class SalePreferences extends CurrencyViewModel {
    public i.d.a.a.e_2<Boolean> defaultToAuthOnlyPreference;
    public i.d.a.a.e_2<Integer> surchargePercentagePreference;
    public i.d.a.a.e_2<Integer> taxPercentagePreference;

    public final TransactionType getDefaultTransactionType() {
        i.d.a.a.e_2<Boolean> preference = this.defaultToAuthOnlyPreference;
        if (preference == null) {
            j.j("defaultToAuthOnlyPreference");
        }
        Object obj = preference.get();
        j.b(obj, "defaultToAuthOnlyPreference.get()");
        // true selects AUTH and false selects SALE.
        return ((Boolean) obj).booleanValue() ? TransactionType.AUTH : TransactionType.SALE;
    }

    public final BigDecimal getSurchargePercentage() {
        i.d.a.a.e_2<Integer> preference = this.surchargePercentagePreference;
        if (preference == null) {
            j.j("surchargePercentagePreference");
        }
        Object obj = preference.get();
        j.b(obj, "surchargePercentagePreference.get()");
        // The stored value is an Integer, so any fraction in the result comes from fromPermille,
        // not from storage.
        return NumberKt.fromPermille(((Number) obj).intValue());
    }

    public final BigDecimal getTaxPercentage() {
        i.d.a.a.e_2<Integer> preference = this.taxPercentagePreference;
        if (preference == null) {
            j.j("taxPercentagePreference");
        }
        Object obj = preference.get();
        j.b(obj, "taxPercentagePreference.get()");
        // Uses the same conversion as the surcharge, applied to its own preference.
        return NumberKt.fromPermille(((Number) obj).intValue());
    }
}
