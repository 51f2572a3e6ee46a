package com.EvbeVan.iProcess.ui.login;

import javax.inject.Provider;

/**
 * Builds a bare PasswordViewModel; its two preferences stay unset until PasswordViewModelInjector
 * fills them.
 */
public final class PasswordViewModelFactory implements Provider<PasswordViewModel> {

    @Override
    public PasswordViewModel get() {
        return newInstance();
    }

    public static PasswordViewModel newInstance() {
        return new PasswordViewModel();
    }
}
