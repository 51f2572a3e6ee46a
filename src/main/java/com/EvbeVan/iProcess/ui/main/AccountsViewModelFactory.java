/*
 * A provider that builds a new AccountsViewModel on each get call and leaves its fields unset for
 * AccountsViewModelInjector to fill.
 */
package com.EvbeVan.iProcess.ui.main;

public final class AccountsViewModelFactory implements javax.inject.Provider<AccountsViewModel> {

    public static AccountsViewModel newInstance() {
        return new AccountsViewModel();
    }

    @Override
    public AccountsViewModel get() {
        return newInstance();
    }
}
