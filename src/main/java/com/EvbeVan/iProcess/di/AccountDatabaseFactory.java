/*
 * Supplies the account table: each get() asks AppModule.provideAccountTable through the static
 * provideAccountDatabase and throws a NullPointerException with a fixed message if the module
 * returns null.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.accounts.storage.AccountTableBase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDatabaseFactory implements Provider<AccountTableBase> {
    private final AppModule appModule;

    public AccountDatabaseFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public AccountTableBase get() {
        return provideAccountDatabase(appModule);
    }

    public static AccountDatabaseFactory create(AppModule appModule) {
        return new AccountDatabaseFactory(appModule);
    }

    /**
     * AppModule returns AccountTable.INSTANCE, so every call yields that same object.
     */
    public static AccountTableBase provideAccountDatabase(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideAccountTable(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
