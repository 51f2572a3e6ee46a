package com.EvbeVan.iProcess.ui.settings;

import com.EvbeVan.iProcess.model.accounts.storage.Account;

/**
 * Must run before onViewCreated, which reads taxPercentagePreference.
 */
public final class SettingsTaxControllerInjector {

    public static void setTaxStream(SettingsTaxController target, l.a.h<Account> dep) {
        target.settingsStream = dep;
    }
    public static void setTaxPreference(SettingsTaxController target, i.d.a.a.e_2<Integer> dep) {
        target.taxPercentagePreference = dep;
    }
}
