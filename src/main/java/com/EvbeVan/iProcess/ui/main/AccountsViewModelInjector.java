/*
 * Static setters that put each dependency of an AccountsViewModel into its public field, with no
 * checks and no required order.
 */
package com.EvbeVan.iProcess.ui.main;

import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.accounts.storage.AccountTableBase;
import com.EvbeVan.iProcess.accounts.storage.CredentialStore;
import com.f2prateek.rx.preferences2.Preference;

public final class AccountsViewModelInjector {

    /**
     * This table is the one observeAccounts queries. Null is stored as given and fails only when
     * observeAccounts is called.
     */
    public static void injectAccountNotifier(AccountsViewModel accountsViewModel, AccountTableBase accountTableBase) {
        accountsViewModel.accountNotifier = accountTableBase;
    }

    public static void injectAccountStore(AccountsViewModel accountsViewModel, CredentialStore credentialStore) {
        accountsViewModel.accountStore = credentialStore;
    }

    public static void injectActualAccountId(AccountsViewModel accountsViewModel, Preference<Long> preference) {
        accountsViewModel.actualAccountId = preference;
    }

    public static void injectDatabaseHelper(AccountsViewModel accountsViewModel, TransactionDatabaseHelper transactionDatabaseHelper) {
        accountsViewModel.databaseHelper = transactionDatabaseHelper;
    }
}
