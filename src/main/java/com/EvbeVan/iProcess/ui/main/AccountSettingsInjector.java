package com.EvbeVan.iProcess.ui.main;

import i.d.a.a.e_2;

/**
 * Static setters for AccountSettingsViewModel. reset needs pass, passEnabled, nick,
 * taxPercentagePreference, onboarding, accountId and requirePass all set.
 * enableRecurringPreference is read only by observeEnableRecurring.
 */
public final class AccountSettingsInjector {

    public static void injectAccountId(AccountSettingsViewModel accountSettingsViewModel, e_2<Long> preference) {
        accountSettingsViewModel.accountId = preference;
    }

    public static void injectEnableRecurringPreference(AccountSettingsViewModel accountSettingsViewModel, e_2<Boolean> preference) {
        accountSettingsViewModel.enableRecurringPreference = preference;
    }

    public static void injectNick(AccountSettingsViewModel accountSettingsViewModel, e_2<String> preference) {
        accountSettingsViewModel.nick = preference;
    }

    public static void injectOnboarding(AccountSettingsViewModel accountSettingsViewModel, e_2<Boolean> preference) {
        accountSettingsViewModel.onboarding = preference;
    }

    public static void injectPass(AccountSettingsViewModel accountSettingsViewModel, e_2<String> preference) {
        accountSettingsViewModel.pass = preference;
    }

    public static void injectPassEnabled(AccountSettingsViewModel accountSettingsViewModel, e_2<Boolean> preference) {
        accountSettingsViewModel.passEnabled = preference;
    }

    /**
     * onboarding, passEnabled, requirePass and enableRecurringPreference share the Boolean
     * preference type, so swapping them still compiles.
     */
    public static void injectRequirePass(AccountSettingsViewModel accountSettingsViewModel, e_2<Boolean> preference) {
        accountSettingsViewModel.requirePass = preference;
    }

    public static void injectTaxPercentagePreference(AccountSettingsViewModel accountSettingsViewModel, e_2<Integer> preference) {
        accountSettingsViewModel.taxPercentagePreference = preference;
    }
}
