/*
 * Static setters that fill SettingsTaxController's settingsStream with an Account Flowable and its
 * taxPercentagePreference with an Integer preference; onViewCreated reads that preference.
 */
package com.EvbeVan.iProcess.ui.settings;

import com.EvbeVan.iProcess.accounts.storage.Account;

public final class SettingsTaxControllerInjector {

    public static void setTaxStream(SettingsTaxController target, io.reactivex.Flowable<Account> dep) {
        target.settingsStream = dep;
    }
    public static void setTaxPreference(SettingsTaxController target, com.f2prateek.rx.preferences2.Preference<Integer> dep) {
        target.taxPercentagePreference = dep;
    }
}
