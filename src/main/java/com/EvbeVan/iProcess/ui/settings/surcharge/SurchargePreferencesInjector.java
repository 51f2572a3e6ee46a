package com.EvbeVan.iProcess.ui.settings.surcharge;

import com.EvbeVan.iProcess.accounts.storage.Account;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Flowable;

public final class SurchargePreferencesInjector {
    public static void injectSurchargePercentagePreference(SurchargePreferences instance, Preference<Integer> surchargePercentagePreference) {
        instance.surchargePercentagePreference = surchargePercentagePreference;
    }

    public static void injectSurchargeLabelPreference(SurchargePreferences instance, Preference<String> surchargeLabelPreference) {
        instance.surchargeLabelPreference = surchargeLabelPreference;
    }

    public static void injectCurrentAccount(SurchargePreferences instance, Flowable<Account> currentAccount) {
        instance.currentAccount = currentAccount;
    }
}
