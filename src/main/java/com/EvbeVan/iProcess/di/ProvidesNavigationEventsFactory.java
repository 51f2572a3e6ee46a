/*
 * Supplies a Flowable of Account values by calling RepositoryModule.provideAccountObservable with
 * the given AccountSwitcher, and throws NullPointerException when the module returns null.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.account.AccountSwitcher;
import com.EvbeVan.iProcess.accounts.storage.Account;

import dagger.internal.Preconditions;
import io.reactivex.Flowable;

public final class ProvidesNavigationEventsFactory {
    public static Flowable<Account> provideNavigationEvents(RepositoryModule repositoryModule, AccountSwitcher accountSwitcher) {
        return Preconditions.checkNotNull(repositoryModule.provideAccountObservable(accountSwitcher), "Cannot return null from a non-@Nullable @Provides method");
    }
}
