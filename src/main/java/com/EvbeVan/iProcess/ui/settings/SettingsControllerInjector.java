package com.EvbeVan.iProcess.ui.settings;

import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.model.accounts.storage.Account;

/**
 * Each setter stores one dependency in a field of SettingsController and does nothing else. A null
 * dep is stored as is.
 */
public final class SettingsControllerInjector {

    /**
     * These fields are written from a static helper, so they must stay visible outside the
     * controller.
     */
    public static void setReadReceiptPreference(SettingsController target, i.d.a.a.e_2<Boolean> dep) {
        target.readReceiptPref = dep;
    }
    public static void setSettingsStream(SettingsController target, l.a.h<Account> dep) {
        target.settingsUpdates = dep;
    }
    public static void setFontScalePreference(SettingsController target, i.d.a.a.e_2<Integer> dep) {
        target.defaultPagePref = dep;
    }
    public static void setBiometricPreference(SettingsController target, i.d.a.a.e_2<Boolean> dep) {
        target.defaultToAuthOnlyPref = dep;
    }
    public static void setVibratePreference(SettingsController target, i.d.a.a.e_2<Boolean> dep) {
        target.enableCreditPref = dep;
    }
    public static void setSoundPreference(SettingsController target, i.d.a.a.e_2<Boolean> dep) {
        target.enableLocationMapPref = dep;
    }
    public static void setNotifyPreference(SettingsController target, i.d.a.a.e_2<Boolean> dep) {
        target.enableSignaturePref = dep;
    }
    public static void setRemindPreference(SettingsController target, i.d.a.a.e_2<Boolean> dep) {
        target.enableTipPref = dep;
    }
    public static void setAnalyticsPreference(SettingsController target, i.d.a.a.e_2<Boolean> dep) {
        target.enableVault = dep;
    }
    public static void setEventStream(SettingsController target, l.a.j0.c_2<NavigationHub.NavigationData> dep) {
        target.navigation = dep;
    }
    public static void setLocalePreference(SettingsController target, i.d.a.a.e_2<String> dep) {
        target.nicknamePref = dep;
    }
    public static void setPushPreference(SettingsController target, i.d.a.a.e_2<Boolean> dep) {
        target.passwordEnabledPref = dep;
    }
}
