package com.EvbeVan.iProcess.ui.login;

import com.f2prateek.rx.preferences2.Preference;

/**
 * Sets the view model's public preference fields; both must run before the passcode input is
 * bound.
 */
public final class PasswordViewModelInjector {

    public static void injectPasscodePreference(PasswordViewModel instance, Preference<String> passwordPreference) {
        instance.passwordPreference = passwordPreference;
    }

    public static void injectPasscodeLockPreference(PasswordViewModel instance, Preference<Boolean> requirePasswordPreference) {
        instance.requirePasswordPreference = requirePasswordPreference;
    }
}
