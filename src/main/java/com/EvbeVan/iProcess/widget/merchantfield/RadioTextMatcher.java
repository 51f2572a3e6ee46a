/*
 * Predicate that is true when a radio button's label text exactly equals the string given at
 * construction. MerchantRadioField filters its buttons with it to find the one that setValue
 * checks.
 */
package com.EvbeVan.iProcess.widget.merchantfield;

import android.widget.RadioButton;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RadioTextMatcher extends Lambda<Boolean> implements Function1<RadioButton, Boolean> {
    final String $text;

    RadioTextMatcher(String str) {
        super(1);
        this.$text = str;
    }

    @Override
    public Boolean invoke(RadioButton radioButton) {
        return Boolean.valueOf(matchesText(radioButton));
    }

    public final boolean matchesText(RadioButton radioButton) {
        return Intrinsics.areEqual(radioButton.getText().toString(), this.$text);
    }
}
