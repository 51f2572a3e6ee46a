package com.EvbeVan.iProcess.ui.settings;

import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.model.accounts.storage.Account;

/**
 * Assigns the account stream, the enabled preference and the snack-event stream to
 * SettingsPasscodeController fields. Nothing is checked for null.
 */
public final class SettingsPasscodeControllerInjector {

    public static void setPasscodeStream(SettingsPasscodeController target, l.a.h<Account> dep) {
        target.validationFlow = dep;
    }
    public static void setPasscodeEnabledPreference(SettingsPasscodeController target, i.d.a.a.e_2<Boolean> dep) {
        target.passEnabledPreference = dep;
    }
    public static void setPasscodeEvents(SettingsPasscodeController target, l.a.j0.c_2<NavigationHub.CustomSnack> dep) {
        target.snackProcessor = dep;
    }
}
