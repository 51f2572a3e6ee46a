/*
 * Static setters for SettingsPasscodeController that assign an Account Flowable to validationFlow,
 * a Boolean preference to passEnabledPreference and a CustomSnack PublishProcessor to
 * snackProcessor. Each one writes a single public field and accepts null.
 */
package com.EvbeVan.iProcess.ui.settings;

import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.accounts.storage.Account;

public final class SettingsPasscodeControllerInjector {

    public static void setPasscodeStream(SettingsPasscodeController target, io.reactivex.Flowable<Account> dep) {
        target.validationFlow = dep;
    }
    public static void setPasscodeEnabledPreference(SettingsPasscodeController target, com.f2prateek.rx.preferences2.Preference<Boolean> dep) {
        target.passEnabledPreference = dep;
    }
    public static void setPasscodeEvents(SettingsPasscodeController target, io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> dep) {
        target.snackProcessor = dep;
    }
}
