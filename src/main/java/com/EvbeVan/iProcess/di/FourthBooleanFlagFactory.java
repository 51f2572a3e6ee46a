/*
 * Supplies the recurring-enabled Boolean preference from AccountField over the given
 * RxSharedPreferences, and throws NullPointerException when AccountField returns null.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public final class FourthBooleanFlagFactory {
    public static Preference<Boolean> provideFourthBooleanFlag(AccountField accountField, RxSharedPreferences preferences) {
        return Preconditions.checkNotNull(accountField.getRecurringEnabled(preferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
