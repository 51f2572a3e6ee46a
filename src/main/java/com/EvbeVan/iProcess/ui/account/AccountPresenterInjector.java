/*
 * Static setters that copy each injected dependency reference into the matching public field of an
 * AccountPresenter. Nothing checks order or nulls, so a presenter method that reads a field before
 * its setter runs throws an UninitializedPropertyAccessException.
 */
package com.EvbeVan.iProcess.ui.account;

import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.accounts.storage.AccountTableBase;
import com.EvbeVan.iProcess.accounts.storage.CredentialStore;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.account.AccountSwitcher;

import io.reactivex.processors.PublishProcessor;

public final class AccountPresenterInjector {
    public static void setSyncHelper(AccountPresenter presenter, AccountSwitcher syncHelper) {
        presenter.syncHelper = syncHelper;
    }

    public static void setAccountNotifier(AccountPresenter presenter, AccountTableBase accountNotifier) {
        presenter.accountNotifier = accountNotifier;
    }

    public static void setAccountStore(AccountPresenter presenter, CredentialStore accountStore) {
        presenter.accountStore = accountStore;
    }

    public static void setDatabaseHelper(AccountPresenter presenter, TransactionDatabaseHelper databaseHelper) {
        presenter.databaseHelper = databaseHelper;
    }

    public static void setScreenPublisher(AccountPresenter presenter, PublishProcessor<NavigationHub.NavigationData> screenPublisher) {
        // screenPublisher must be set before createAccount or manageAccount is called.
        presenter.screenPublisher = screenPublisher;
    }
}
