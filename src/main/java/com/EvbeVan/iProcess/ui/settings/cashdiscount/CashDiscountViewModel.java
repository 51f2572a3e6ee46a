package com.EvbeVan.iProcess.ui.settings.cashdiscount;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.core.extensions.BigDecimalKt;
import com.EvbeVan.iProcess.core.extensions.NumberKt;

import java.math.BigDecimal;

import kotlin.f0.d.j;

public final class CashDiscountViewModel extends BaseViewModel {
    /**
     * Stored integer for the discount. It is read through fromPermille and written through
     * inPercentageMinorUnit, so the two must use the same scale.
     */
    public i.d.a.a.e_2<Integer> preference;

    /**
     * Reads the stored integer and converts it to a BigDecimal for display.
     */
    public final BigDecimal getDiscount() {
        i.d.a.a.e_2<Integer> preference = this.preference;
        if (preference == null) {
            j.j("cashDiscountPreference");
        }
        Integer num = preference.get();
        j.b(num, "cashDiscountPreference.get()");
        return NumberKt.fromPermille(num.intValue());
    }

    public final void setDiscount(BigDecimal value) {
        j.c(value, "value");
        BigDecimalKt.inPercentageMinorUnit(value);
        i.d.a.a.e_2<Integer> preference = this.preference;
        if (preference == null) {
            j.j("cashDiscountPreference");
        }
        // Converts the percentage back to the stored integer scale before saving.
        preference.set(BigDecimalKt.inPercentageMinorUnit(value));
    }
}
