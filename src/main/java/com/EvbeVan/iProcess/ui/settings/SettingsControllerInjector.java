/*
 * Static setters that hand SettingsController its dependencies by writing straight to its public
 * fields: eight Boolean preferences, one Integer and one String preference, an Account Flowable
 * and a PublishProcessor of NavigationHub.NavigationData. Each setter touches exactly one field
 * and stores its argument as is, null included. The body of each setter, not its name, decides
 * which field it fills, so check the assignment when wiring a dependency.
 */
package com.EvbeVan.iProcess.ui.settings;

import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.accounts.storage.Account;

public final class SettingsControllerInjector {

    public static void injectShowSummaryPreference(SettingsController target, com.f2prateek.rx.preferences2.Preference<Boolean> dep) {
        target.sendReceiptsPref = dep;
    }
    public static void setSettingsStream(SettingsController target, io.reactivex.Flowable<Account> dep) {
        target.settingsUpdates = dep;
    }
    /**
     * This is the only Integer preference the controller receives here, and it lands in
     * defaultPagePref.
     */
    public static void setFontScalePreference(SettingsController target, com.f2prateek.rx.preferences2.Preference<Integer> dep) {
        target.defaultPagePref = dep;
    }
    public static void injectTaxEnabledPreference(SettingsController target, com.f2prateek.rx.preferences2.Preference<Boolean> dep) {
        target.defaultToAuthOnlyPref = dep;
    }
    public static void injectCustomersTabPreference(SettingsController target, com.f2prateek.rx.preferences2.Preference<Boolean> dep) {
        target.enableCreditPref = dep;
    }
    public static void injectAutoReceiptPreference(SettingsController target, com.f2prateek.rx.preferences2.Preference<Boolean> dep) {
        target.enableLocationMapPref = dep;
    }
    public static void injectSignaturePreference(SettingsController target, com.f2prateek.rx.preferences2.Preference<Boolean> dep) {
        target.enableSignaturePref = dep;
    }
    public static void injectTipEnabledPreference(SettingsController target, com.f2prateek.rx.preferences2.Preference<Boolean> dep) {
        target.enableTipPref = dep;
    }
    public static void injectCustomerVaultPreference(SettingsController target, com.f2prateek.rx.preferences2.Preference<Boolean> dep) {
        target.enableVault = dep;
    }
    public static void setEventStream(SettingsController target, io.reactivex.processors.PublishProcessor<NavigationHub.NavigationData> dep) {
        target.navigation = dep;
    }
    /**
     * The only String preference passed to the controller is stored in nicknamePref.
     */
    public static void setLocalePreference(SettingsController target, com.f2prateek.rx.preferences2.Preference<String> dep) {
        target.nicknamePref = dep;
    }
    public static void injectPasscodeLockPreference(SettingsController target, com.f2prateek.rx.preferences2.Preference<Boolean> dep) {
        target.passwordEnabledPref = dep;
    }
}
