package com.EvbeVan.iProcess.ui.login;

public final class PasswordViewModelFactory implements javax.inject.Provider<PasswordViewModel> {

    /**
     * Each call returns a separate PasswordViewModel whose preferences stay unset until injected.
     */
    public static PasswordViewModel newInstance() {
        return new PasswordViewModel();
    }

    @Override
    public PasswordViewModel get() {
        return newInstance();
    }
}
