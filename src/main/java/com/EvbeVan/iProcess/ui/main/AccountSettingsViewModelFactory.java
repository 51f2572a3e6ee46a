package com.EvbeVan.iProcess.ui.main;

public final class AccountSettingsViewModelFactory implements m.a.a {

    /**
     * Each call returns a separate AccountSettingsViewModel, and no instance is shared.
     */
    public static AccountSettingsViewModel provideInstance() {
        return new AccountSettingsViewModel();
    }
}
