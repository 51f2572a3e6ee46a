package com.EvbeVan.iProcess.ui.account;

public final class AccountViewModelFactory implements javax.inject.Provider {
    /**
     * Each call returns a new view model whose dependency fields stay null until set.
     */
    public static AccountViewModel create() {
        return new AccountViewModel();
    }
}
