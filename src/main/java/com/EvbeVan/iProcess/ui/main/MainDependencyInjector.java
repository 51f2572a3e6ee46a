/*
 * Static setters that assign each dependency of a MainViewModel to one of its fields. The
 * dependencies are repositories and stores, API clients, preferences, the application context, a
 * device id string, and shared RxJava processors for navigation and sale data. Every method writes
 * exactly one field and nothing else, so the calls can run in any order, and a repeated call
 * replaces the earlier value. None of them checks its argument for null.
 */
package com.EvbeVan.iProcess.ui.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.EvbeVan.iProcess.settings.PriceSettings;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.accounts.storage.AccountTableBase;
import com.EvbeVan.iProcess.accounts.storage.CredentialStore;
import com.EvbeVan.iProcess.preferences.ApiKeyStore;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.di.JsonApiRequests;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.account.AccountSwitcher;
import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;
import com.f2prateek.rx.preferences2.Preference;

public final class MainDependencyInjector {

    /**
     * The AccountTableBase is stored in the field named credentialsRepository, so search by that
     * field name when tracing its use.
     */
    public static void injectCredentialsRepository(MainViewModel mainViewModel, AccountTableBase accountTableBase) {
        mainViewModel.credentialsRepository = accountTableBase;
    }

    /**
     * The AccountSwitcher is stored in the accountProvider field; the parameter name and field
     * name differ.
     */
    public static void injectAccountProvider(MainViewModel mainViewModel, AccountSwitcher accountSwitcher) {
        mainViewModel.accountProvider = accountSwitcher;
    }

    public static void injectAccountStore(MainViewModel mainViewModel, CredentialStore credentialStore) {
        mainViewModel.accountStore = credentialStore;
    }

    public static void injectActualIdPreference(MainViewModel mainViewModel, Preference<Long> preference) {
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

    public static void injectChipDnaKeyPreference(MainViewModel mainViewModel, Preference<String> preference) {
        mainViewModel.chipDnaKeyPreference = preference;
    }

    public static void injectChipDnaService(MainViewModel mainViewModel, ChipDnaTransactionService chipDnaTransactionService) {
        mainViewModel.chipDnaService = chipDnaTransactionService;
    }

    /**
     * The TransactionDatabaseHelper arrives under the parameter name databaseWrapper and is stored
     * as databaseHelper.
     */
    public static void injectDatabaseHelper(MainViewModel mainViewModel, TransactionDatabaseHelper databaseWrapper) {
        mainViewModel.databaseHelper = databaseWrapper;
    }

    /**
     * Any String is stored as given, null or empty included.
     */
    public static void injectDeviceId(MainViewModel mainViewModel, String str) {
        mainViewModel.deviceId = str;
    }

    public static void injectJsonApiService(MainViewModel mainViewModel, JsonApiRequests jsonApiRequests) {
        mainViewModel.jsonApiService = jsonApiRequests;
    }

    /**
     * The processor is stored directly. If the same instance is also given to other classes, such
     * as NavigationAccountController's screenPublisher, they all share one stream. A
     * PublishProcessor delivers only to subscribers present when an item is emitted.
     */
    public static void injectNavigation(MainViewModel mainViewModel, io.reactivex.processors.PublishProcessor<NavigationHub.NavigationData> navigator) {
        mainViewModel.navigation = navigator;
    }

    public static void injectNickPreference(MainViewModel mainViewModel, Preference<String> preference) {
        mainViewModel.nickPreference = preference;
    }

    public static void injectOnboardingFinishedPreference(MainViewModel mainViewModel, Preference<Boolean> preference) {
        mainViewModel.onboardingFinishedPreference = preference;
    }

    public static void injectPassRequiredPreference(MainViewModel mainViewModel, Preference<Boolean> preference) {
        mainViewModel.passRequiredPreference = preference;
    }

    public static void injectPasswordEnabledPreference(MainViewModel mainViewModel, Preference<Boolean> preference) {
        mainViewModel.passwordEnabledPreference = preference;
    }

    public static void injectPreferences(MainViewModel mainViewModel, SharedPreferences sharedPreferences) {
        mainViewModel.preferences = sharedPreferences;
    }

    /**
     * A BehaviorProcessor replays its latest SaleData to each new subscriber, unlike the
     * navigation PublishProcessor, which delivers only items emitted after subscription.
     */
    public static void injectSaleData(MainViewModel mainViewModel, io.reactivex.processors.BehaviorProcessor<SaleData> aVar) {
        mainViewModel.saleData = aVar;
    }

    /**
     * The PriceSettings object is stored in the field named saleDataFactory.
     */
    public static void injectSaleDataFactory(MainViewModel mainViewModel, PriceSettings priceSettings) {
        mainViewModel.saleDataFactory = priceSettings;
    }

    /**
     * selectedDevice is a String preference, separate from the fixed deviceId string set by
     * injectDeviceId.
     */
    public static void injectSelectedDevice(MainViewModel mainViewModel, Preference<String> preference) {
        mainViewModel.selectedDevice = preference;
    }

    public static void injectSynchronizationProcessor(MainViewModel mainViewModel, CustomerSyncManager customerSyncManager) {
        mainViewModel.synchronizationProcessor = customerSyncManager;
    }
}
