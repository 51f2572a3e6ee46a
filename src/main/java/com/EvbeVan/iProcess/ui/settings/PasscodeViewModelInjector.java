/*
 * Static setters that fill PasscodeViewModel's preference fields: injectPasscodeEnabledPreference
 * sets the enabled flag, setPassPreference sets the stored code, and injectPasscodeLockPreference
 * sets the required flag. Each assigns as given, with no null check.
 */
package com.EvbeVan.iProcess.ui.settings;

public final class PasscodeViewModelInjector {

    public static void injectPasscodeEnabledPreference(PasscodeViewModel target, com.f2prateek.rx.preferences2.Preference<Boolean> dep) {
        target.passEnabledPreference = dep;
    }
    public static void setPassPreference(PasscodeViewModel target, com.f2prateek.rx.preferences2.Preference<String> dep) {
        target.passPreference = dep;
    }
    public static void injectPasscodeLockPreference(PasscodeViewModel target, com.f2prateek.rx.preferences2.Preference<Boolean> dep) {
        target.passRequiredPreference = dep;
    }
}
