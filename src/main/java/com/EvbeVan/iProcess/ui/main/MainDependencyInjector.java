package com.EvbeVan.iProcess.ui.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.EvbeVan.iProcess.data.PriceSettings;
import com.EvbeVan.iProcess.data.SaleData;
import com.EvbeVan.iProcess.data.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.data.database.accounts.AccountTableBase;
import com.EvbeVan.iProcess.data.database.accounts.CredentialStore;
import com.EvbeVan.iProcess.data.preferences.ApiKeyStore;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.di.JsonApiRequests;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.di.account.AccountSwitcher;
import com.EvbeVan.iProcess.di.chipdna.ChipDnaTransactionService;
import i.d.a.a.e_2;

/**
 * Static setters that fill MainViewModel's dependency fields one at a time. Each one only assigns
 * the reference it is given, with no null check and no copy. A later call replaces the earlier
 * value.
 */
public final class MainDependencyInjector {

    /**
     * The accounts table goes into credentialsRepository, which is a different field from
     * accountStore below.
     */
    public static void injectCredentialsRepository(MainViewModel mainViewModel, AccountTableBase accountTableBase) {
        mainViewModel.credentialsRepository = accountTableBase;
    }

    public static void injectAccountProvider(MainViewModel mainViewModel, AccountSwitcher accountSwitcher) {
        mainViewModel.accountProvider = accountSwitcher;
    }

    /**
     * The CredentialStore goes into accountStore. Keep it apart from credentialsRepository, which
     * holds the accounts table.
     */
    public static void injectAccountStore(MainViewModel mainViewModel, CredentialStore credentialStore) {
        mainViewModel.accountStore = credentialStore;
    }

    public static void injectActualIdPreference(MainViewModel mainViewModel, e_2<Long> preference) {
        mainViewModel.actualIdPreference = preference;
    }

    public static void injectApiKeyStore(MainViewModel mainViewModel, ApiKeyStore apiKeyStore) {
        mainViewModel.apiKeyStore = apiKeyStore;
    }

    public static void injectApiService(MainViewModel mainViewModel, ApiRequests apiRequests) {
        mainViewModel.apiService = apiRequests;
    }

    public static void injectApplicationContext(MainViewModel mainViewModel, Context context) {
        mainViewModel.applicationContext = context;
    }

    /**
     * chipDnaKeyPreference, nickPreference and selectedDevice all take String preferences. Passing
     * one where another belongs still compiles.
     */
    public static void injectChipDnaKeyPreference(MainViewModel mainViewModel, e_2<String> preference) {
        mainViewModel.chipDnaKeyPreference = preference;
    }

    public static void injectChipDnaService(MainViewModel mainViewModel, ChipDnaTransactionService chipDnaTransactionService) {
        mainViewModel.chipDnaService = chipDnaTransactionService;
    }

    public static void injectDatabaseHelper(MainViewModel mainViewModel, TransactionDatabaseHelper databaseWrapper) {
        mainViewModel.databaseHelper = databaseWrapper;
    }

    /**
     * The id is stored as given, and an empty or null string is not rejected.
     */
    public static void injectDeviceId(MainViewModel mainViewModel, String str) {
        mainViewModel.deviceId = str;
    }

    public static void injectJsonApiService(MainViewModel mainViewModel, JsonApiRequests jsonApiRequests) {
        mainViewModel.jsonApiService = jsonApiRequests;
    }

    /**
     * The same NavigationData subject type is also injected into NavigationAccountController and
     * NavigationController.
     */
    public static void injectNavigation(MainViewModel mainViewModel, l.a.j0.c_2<NavigationHub.NavigationData> navigator) {
        mainViewModel.navigation = navigator;
    }

    public static void injectNickPreference(MainViewModel mainViewModel, e_2<String> preference) {
        mainViewModel.nickPreference = preference;
    }

    /**
     * The onboarding-finished, pass-required and password-enabled setters share the Boolean
     * preference type, so swapped arguments still compile.
     */
    public static void injectOnboardingFinishedPreference(MainViewModel mainViewModel, e_2<Boolean> preference) {
        mainViewModel.onboardingFinishedPreference = preference;
    }

    public static void injectPassRequiredPreference(MainViewModel mainViewModel, e_2<Boolean> preference) {
        mainViewModel.passRequiredPreference = preference;
    }

    public static void injectPasswordEnabledPreference(MainViewModel mainViewModel, e_2<Boolean> preference) {
        mainViewModel.passwordEnabledPreference = preference;
    }

    public static void injectPreferences(MainViewModel mainViewModel, SharedPreferences sharedPreferences) {
        mainViewModel.preferences = sharedPreferences;
    }

    public static void injectSaleData(MainViewModel mainViewModel, l.a.j0.a<SaleData> aVar) {
        mainViewModel.saleData = aVar;
    }

    public static void injectSaleDataFactory(MainViewModel mainViewModel, PriceSettings priceSettings) {
        mainViewModel.saleDataFactory = priceSettings;
    }

    public static void injectSelectedDevice(MainViewModel mainViewModel, e_2<String> preference) {
        mainViewModel.selectedDevice = preference;
    }

    public static void injectSynchronizationProcessor(MainViewModel mainViewModel, CustomerSyncManager customerSyncManager) {
        mainViewModel.synchronizationProcessor = customerSyncManager;
    }
}
