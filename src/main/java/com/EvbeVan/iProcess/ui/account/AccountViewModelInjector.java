package com.EvbeVan.iProcess.ui.account;

import android.content.Context;

import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.di.PreferenceModule;
import com.EvbeVan.iProcess.di.account.AccountSwitcher;
import com.EvbeVan.iProcess.storage.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.storage.database.accounts.AccountTableBase;
import com.EvbeVan.iProcess.storage.database.accounts.CredentialStore;
import com.EvbeVan.iProcess.storage.preferences.ApiKeyStore;

/**
 * Sets each AccountViewModel dependency by direct field assignment. Nothing is checked for null,
 * and a later call replaces the earlier value.
 */
public final class AccountViewModelInjector {
    /**
     * If never set, observeAccount and updateAccountTransformer throw NullPointerException.
     */
    public static void setAccountNotifier(AccountViewModel accountViewModel, AccountTableBase accountTableBase) {
        accountViewModel.accountNotifier = accountTableBase;
    }

    /**
     * If never set, logout throws NullPointerException.
     */
    public static void setAccountProvider(AccountViewModel accountViewModel, AccountSwitcher accountSwitcher) {
        accountViewModel.accountProvider = accountSwitcher;
    }

    public static void setAccountStore(AccountViewModel accountViewModel, CredentialStore credentialStore) {
        accountViewModel.accountStore = credentialStore;
    }

    public static void setAccountIdPreference(AccountViewModel accountViewModel, i.d.a.a.e_2<Long> preference) {
        accountViewModel.accountIdPreference = preference;
    }

    public static void setApiKeyStore(AccountViewModel accountViewModel, ApiKeyStore apiKeyStore) {
        accountViewModel.apiKeyStore = apiKeyStore;
    }

    /**
     * Must be set before tryParametrizedLogin, which calls login on it.
     */
    public static void setApiService(AccountViewModel accountViewModel, ApiRequests apiRequests) {
        accountViewModel.apiService = apiRequests;
    }

    /**
     * Used for the toast shown when logout is refused during a sync.
     */
    public static void setApplicationContext(AccountViewModel accountViewModel, Context context) {
        accountViewModel.applicationContext = context;
    }

    /**
     * Shared by the account table queries, the update and the table clears after a create-login.
     */
    public static void setDatabaseHelper(AccountViewModel accountViewModel, TransactionDatabaseHelper transactionDatabaseHelper) {
        accountViewModel.databaseHelper = transactionDatabaseHelper;
    }

    public static void setUsernamePreference(AccountViewModel accountViewModel, i.d.a.a.e_2<String> preference) {
        accountViewModel.usernamePreference = preference;
    }

    /**
     * Cleared in full when logout leaves no account.
     */
    public static void setPreferencesManager(AccountViewModel accountViewModel, PreferenceModule.PreferenceClearer preferenceClearer) {
        accountViewModel.preferencesManager = preferenceClearer;
    }

    public static void setSyncEvents(AccountViewModel accountViewModel, l.a.j0.c_2<NavigationHub.CustomSnack> syncEvents) {
        accountViewModel.syncEvents = syncEvents;
    }

    /**
     * Runs the customer and customer id syncs after a saved create-login.
     */
    public static void setSyncProcessor(AccountViewModel accountViewModel, CustomerSyncManager customerSyncManager) {
        accountViewModel.syncProcessor = customerSyncManager;
    }
}
