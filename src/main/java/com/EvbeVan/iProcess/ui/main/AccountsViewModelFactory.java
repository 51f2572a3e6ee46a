package com.EvbeVan.iProcess.ui.main;

public final class AccountsViewModelFactory implements m.a.a {

    /**
     * Each call returns a separate AccountsViewModel, and no instance is shared.
     */
    public static AccountsViewModel provideInstance() {
        return new AccountsViewModel();
    }
}
