package com.EvbeVan.iProcess.ui.login;

import com.f2prateek.rx.preferences2.Preference;

/**
 * Static setters for PasswordViewModel: the stored passcode and the flag that asks for it.
 */
public final class PasswordViewModelInjector {

    public static void injectPasscodePreference(PasswordViewModel passwordViewModel, Preference<String> preference) {
        passwordViewModel.passwordPreference = preference;
    }

    /**
     * Takes the lock flag that puts the passcode screen up; the right code clears it, so the
     * passcode setting itself stays on.
     */
    public static void injectPasscodeLockPreference(PasswordViewModel passwordViewModel, Preference<Boolean> preference) {
        passwordViewModel.requirePasswordPreference = preference;
    }
}
