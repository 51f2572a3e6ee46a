package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import i.d.a.a.e_2;
import i.d.a.a.g;

public final class ThirdBooleanFlagFactory {
    /**
     * If getRequirePassword returns null, this throws NullPointerException with the given message.
     */
    public static e_2<Boolean> provideThirdBooleanFlag(AccountField accountField, g preferences) {
        return Preconditions.checkNotNull(accountField.getRequirePassword(preferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
