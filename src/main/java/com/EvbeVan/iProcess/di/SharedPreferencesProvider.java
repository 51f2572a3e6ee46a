/*
 * Supplies SharedPreferences for injection. get() resolves a Context and passes it to
 * AccountField.createEncryptedPreferences, rejecting a null result.
 */
package com.EvbeVan.iProcess.di;

import android.content.Context;
import android.content.SharedPreferences;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SharedPreferencesProvider implements Provider<SharedPreferences> {
    private final AccountField accountField;

    private final Provider<Context> contextProvider;

    public SharedPreferencesProvider(AccountField accountField,
            Provider<Context> contextProvider) {
        this.accountField = accountField;
        this.contextProvider = contextProvider;
    }

    public static SharedPreferencesProvider create(AccountField accountField,
            Provider<Context> contextProvider) {
        return new SharedPreferencesProvider(accountField, contextProvider);
    }

    public static SharedPreferences provideSharedPreferences(AccountField accountField,
            Context context) {
        // A null from createEncryptedPreferences throws with this message.
        return Preconditions.checkNotNull(accountField.createEncryptedPreferences(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SharedPreferences get() {
        // The context is resolved and the preferences are created through AccountField on every
        // call; nothing is kept here.
        return provideSharedPreferences(accountField, contextProvider.get());
    }
}
