package com.EvbeVan.iProcess.ui.login;

public final class LoginViewModelFactory implements javax.inject.Provider<LoginViewModel> {

    /**
     * Each call returns a separate LoginViewModel whose fields stay unset until injected.
     */
    public static LoginViewModel newInstance() {
        return new LoginViewModel();
    }

    @Override
    public LoginViewModel get() {
        return newInstance();
    }
}
