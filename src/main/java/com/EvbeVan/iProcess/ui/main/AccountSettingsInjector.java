/*
 * Static setters that put each account-settings preference into its matching public field on an
 * AccountSettingsViewModel, one field per method. The methods are independent, so call order does
 * not matter. They must all run before the view model is used, because each view model method
 * throws UninitializedPropertyAccessException when a field it reads is still null.
 */
package com.EvbeVan.iProcess.ui.main;

import com.f2prateek.rx.preferences2.Preference;

public final class AccountSettingsInjector {

    public static void injectAccountId(AccountSettingsViewModel accountSettingsViewModel, Preference<Long> preference) {
        accountSettingsViewModel.accountId = preference;
    }

    public static void injectEnableRecurringPreference(AccountSettingsViewModel accountSettingsViewModel, Preference<Boolean> preference) {
        accountSettingsViewModel.enableRecurringPreference = preference;
    }

    public static void injectNick(AccountSettingsViewModel accountSettingsViewModel, Preference<String> preference) {
        accountSettingsViewModel.nick = preference;
    }

    public static void injectOnboarding(AccountSettingsViewModel accountSettingsViewModel, Preference<Boolean> preference) {
        accountSettingsViewModel.onboarding = preference;
    }

    /**
     * Stores whatever preference is passed, null included. A null only shows up later, as
     * UninitializedPropertyAccessException from reset, the first method that reads pass.
     */
    public static void injectPass(AccountSettingsViewModel accountSettingsViewModel, Preference<String> preference) {
        accountSettingsViewModel.pass = preference;
    }

    public static void injectPassEnabled(AccountSettingsViewModel accountSettingsViewModel, Preference<Boolean> preference) {
        accountSettingsViewModel.passEnabled = preference;
    }

    public static void injectRequirePass(AccountSettingsViewModel accountSettingsViewModel, Preference<Boolean> preference) {
        accountSettingsViewModel.requirePass = preference;
    }

    public static void injectTaxPercentagePreference(AccountSettingsViewModel accountSettingsViewModel, Preference<Integer> preference) {
        accountSettingsViewModel.taxPercentagePreference = preference;
    }
}
