package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import i.d.a.a.e_2;
import i.d.a.a.g;

public final class ProvidesStringFactory {
    /**
     * If getPassword returns null, this throws NullPointerException with the given message.
     */
    public static e_2<String> provideString(AccountField accountField, g preferences) {
        return Preconditions.checkNotNull(accountField.getPassword(preferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
