package com.EvbeVan.iProcess.di;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each get() call asks contextProvider for a Context and calls
 * accountField.createEncryptedPreferences again. Nothing is cached here, so any reuse of one
 * instance has to come from whoever holds this provider.
 */
public final class SharedPreferencesProvider implements m.a.a<SharedPreferences> {
    private final AccountField accountField;

    private final m.a.a<Context> contextProvider;

    public SharedPreferencesProvider(AccountField accountField,
            m.a.a<Context> contextProvider) {
        this.accountField = accountField;
        this.contextProvider = contextProvider;
    }

    public static SharedPreferencesProvider create(AccountField accountField,
            m.a.a<Context> contextProvider) {
        return new SharedPreferencesProvider(accountField, contextProvider);
    }

    public static SharedPreferences provideSharedPreferences(AccountField accountField,
            Context context) {
        return k.b.b_2.c(accountField.createEncryptedPreferences(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SharedPreferences get() {
        return provideSharedPreferences(accountField, contextProvider.get());
    }
}
