/*
 * Fills the public dependency fields of an AccountViewModel, with one static setter per field.
 * Each setter only assigns its argument, so passing null leaves that field null, and a later call
 * that reads it fails. Setters may run in any order, but they must finish before observeAccount,
 * logout or tryParametrizedLogin is called. Calling a setter twice keeps the last value.
 */
package com.EvbeVan.iProcess.ui.account;

import android.content.Context;

import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.di.AccountField;
import com.EvbeVan.iProcess.account.AccountSwitcher;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.accounts.storage.AccountTableBase;
import com.EvbeVan.iProcess.accounts.storage.CredentialStore;
import com.EvbeVan.iProcess.preferences.ApiKeyStore;

public final class AccountViewModelInjector {
    /**
     * Supplies the table that observeAccount reads and the update path writes.
     */
    public static void setAccountNotifier(AccountViewModel accountViewModel, AccountTableBase accountTableBase) {
        accountViewModel.accountNotifier = accountTableBase;
    }

    /**
     * Supplies the switcher that logout calls and the create path saves through.
     */
    public static void setAccountProvider(AccountViewModel accountViewModel, AccountSwitcher accountSwitcher) {
        accountViewModel.accountProvider = accountSwitcher;
    }

    /**
     * Supplies the store that credentials are loaded from and saved to by account id.
     */
    public static void setAccountStore(AccountViewModel accountViewModel, CredentialStore credentialStore) {
        accountViewModel.accountStore = credentialStore;
    }

    public static void setAccountIdPreference(AccountViewModel accountViewModel, com.f2prateek.rx.preferences2.Preference<Long> preference) {
        accountViewModel.accountIdPreference = preference;
    }

    public static void setApiKeyStore(AccountViewModel accountViewModel, ApiKeyStore apiKeyStore) {
        accountViewModel.apiKeyStore = apiKeyStore;
    }

    /**
     * Supplies the service whose login call starts tryParametrizedLogin.
     */
    public static void setApiService(AccountViewModel accountViewModel, ApiRequests apiRequests) {
        accountViewModel.apiService = apiRequests;
    }

    /**
     * Supplies the context logout uses to show its toast.
     */
    public static void injectContext(AccountViewModel accountViewModel, Context context) {
        accountViewModel.applicationContext = context;
    }

    /**
     * Supplies the database helper passed to every table read, update and delete.
     */
    public static void setDatabaseHelper(AccountViewModel accountViewModel, TransactionDatabaseHelper transactionDatabaseHelper) {
        accountViewModel.databaseHelper = transactionDatabaseHelper;
    }

    public static void setUsernamePreference(AccountViewModel accountViewModel, com.f2prateek.rx.preferences2.Preference<String> preference) {
        accountViewModel.usernamePreference = preference;
    }

    /**
     * Supplies the clearer whose clearAll runs when logout leaves no account.
     */
    public static void setPreferencesManager(AccountViewModel accountViewModel, AccountField.PreferenceClearer preferenceClearer) {
        accountViewModel.preferencesManager = preferenceClearer;
    }

    public static void setSyncEvents(AccountViewModel accountViewModel, io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> syncEvents) {
        accountViewModel.syncEvents = syncEvents;
    }

    /**
     * Supplies the sync manager that runs customer and customer-id syncs after a saved create
     * login.
     */
    public static void setSyncProcessor(AccountViewModel accountViewModel, CustomerSyncManager customerSyncManager) {
        accountViewModel.syncProcessor = customerSyncManager;
    }
}
