package com.EvbeVan.iProcess.ui.main;

import com.EvbeVan.iProcess.data.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.data.database.accounts.AccountTableBase;
import com.EvbeVan.iProcess.data.database.accounts.CredentialStore;
import i.d.a.a.e_2;

/**
 * Static setters for AccountsViewModel. observeAccounts needs accountNotifier, databaseHelper and
 * accountStore. observeActualAccountId needs actualAccountId.
 */
public final class AccountsViewModelInjector {

    public static void injectAccountNotifier(AccountsViewModel accountsViewModel, AccountTableBase accountTableBase) {
        accountsViewModel.accountNotifier = accountTableBase;
    }

    public static void injectAccountStore(AccountsViewModel accountsViewModel, CredentialStore credentialStore) {
        accountsViewModel.accountStore = credentialStore;
    }

    public static void injectActualAccountId(AccountsViewModel accountsViewModel, e_2<Long> preference) {
        accountsViewModel.actualAccountId = preference;
    }

    public static void injectDatabaseHelper(AccountsViewModel accountsViewModel, TransactionDatabaseHelper transactionDatabaseHelper) {
        accountsViewModel.databaseHelper = transactionDatabaseHelper;
    }
}
