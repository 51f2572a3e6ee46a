/*
 * Reads and writes the cash discount, which is stored as an integer and exposed as a BigDecimal
 * through conversion helpers.
 */
package com.EvbeVan.iProcess.ui.settings.cashdiscount;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.extensions.BigDecimalKt;
import com.EvbeVan.iProcess.extensions.NumberKt;

import java.math.BigDecimal;

import kotlin.jvm.internal.Intrinsics;

public final class CashDiscountViewModel extends BaseViewModel {
    /**
     * Stored integer discount; the injector sets it, and each accessor throws if it is still null.
     */
    public com.f2prateek.rx.preferences2.Preference<Integer> preference;

    public final BigDecimal getDiscount() {
        com.f2prateek.rx.preferences2.Preference<Integer> preference = this.preference;
        if (preference == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cashDiscountPreference");
        }
        Integer num = preference.get();
        Intrinsics.checkExpressionValueIsNotNull(num, "cashDiscountPreference.get()");
        // The conversion helper turns the stored integer back into the decimal the screen shows.
        return NumberKt.fromPermille(num.intValue());
    }

    public final void setDiscount(BigDecimal value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        BigDecimalKt.inPercentageMinorUnit(value);
        com.f2prateek.rx.preferences2.Preference<Integer> preference = this.preference;
        if (preference == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cashDiscountPreference");
        }
        // Stored after conversion by inPercentageMinorUnit; that conversion and fromPermille must
        // stay inverse for a saved value to read back unchanged.
        preference.set(BigDecimalKt.inPercentageMinorUnit(value));
    }
}
