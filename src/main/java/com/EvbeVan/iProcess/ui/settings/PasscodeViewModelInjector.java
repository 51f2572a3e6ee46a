package com.EvbeVan.iProcess.ui.settings;

/**
 * All three setters must run before validatePasscode uses the preferences.
 */
public final class PasscodeViewModelInjector {

    public static void setPassEnabledPreference(PasscodeViewModel target, i.d.a.a.e_2<Boolean> dep) {
        target.passEnabledPreference = dep;
    }
    public static void setPassPreference(PasscodeViewModel target, i.d.a.a.e_2<String> dep) {
        target.passPreference = dep;
    }
    public static void setPassRequiredPreference(PasscodeViewModel target, i.d.a.a.e_2<Boolean> dep) {
        target.passRequiredPreference = dep;
    }
}
