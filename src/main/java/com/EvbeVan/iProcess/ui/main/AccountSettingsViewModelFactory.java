/*
 * A provider that returns a new AccountSettingsViewModel on every get call, with all of its fields
 * null until the injector fills them.
 */
package com.EvbeVan.iProcess.ui.main;

public final class AccountSettingsViewModelFactory implements javax.inject.Provider<AccountSettingsViewModel> {

    public static AccountSettingsViewModel newInstance() {
        return new AccountSettingsViewModel();
    }

    @Override
    public AccountSettingsViewModel get() {
        return newInstance();
    }
}
