package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import i.d.a.a.e_2;
import i.d.a.a.g;

public final class FourthBooleanFlagFactory {
    /**
     * If getRecurringEnabled returns null, this throws NullPointerException with the given
     * message.
     */
    public static e_2<Boolean> provideFourthBooleanFlag(AccountField accountField, g preferences) {
        return Preconditions.checkNotNull(accountField.getRecurringEnabled(preferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
