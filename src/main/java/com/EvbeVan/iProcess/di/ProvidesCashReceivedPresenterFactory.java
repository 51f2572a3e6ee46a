/*
 * Dagger Provider that builds a CashPaymentSource through
 * NetworkModule.provideCashReceivedPresenter. Its get pulls one instance from each of the five
 * dependency providers, in the order transaction repository, API requests, transaction database
 * helper, action database helper and task. It passes them with the module to the static
 * provideCashReceivedPresenter, which throws NullPointerException if the module returns null. The
 * static create and provide methods let callers build the factory or the value without calling
 * get.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.actions.ActionDatabaseHelper;
import com.EvbeVan.iProcess.chipdna2.Task;
import com.EvbeVan.iProcess.ui.cash.received.CashPaymentSource;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidesCashReceivedPresenterFactory implements Provider<CashPaymentSource> {
    private final Provider<ActionDatabaseHelper> actionDatabaseHelper;
    private final Provider<ApiRequests> apiRequests;
    private final Provider<TransactionDatabaseHelper> databaseHelper;
    /**
     * Supplies the TransactionRepository that is passed to the module as its first argument.
     */
    private final Provider<TransactionRepository> merchantAccount;
    /**
     * Holds the NetworkModule itself rather than a Provider, so every get reuses the same module
     * object.
     */
    private final NetworkModule repository;
    private final Provider<Task> task;

    public ProvidesCashReceivedPresenterFactory(NetworkModule networkModule, Provider<TransactionRepository> merchantAccount, Provider<ApiRequests> apiRequests, Provider<TransactionDatabaseHelper> databaseHelper, Provider<ActionDatabaseHelper> actionDatabaseHelper, Provider<Task> task) {
        this.repository = networkModule;
        this.merchantAccount = merchantAccount;
        this.apiRequests = apiRequests;
        this.databaseHelper = databaseHelper;
        this.actionDatabaseHelper = actionDatabaseHelper;
        this.task = task;
    }

    public static ProvidesCashReceivedPresenterFactory create(NetworkModule networkModule, Provider<TransactionRepository> merchantAccount, Provider<ApiRequests> apiRequests, Provider<TransactionDatabaseHelper> databaseHelper, Provider<ActionDatabaseHelper> actionDatabaseHelper, Provider<Task> task) {
        return new ProvidesCashReceivedPresenterFactory(networkModule, merchantAccount, apiRequests, databaseHelper, actionDatabaseHelper, task);
    }

    public static CashPaymentSource provideCashReceivedPresenter(NetworkModule networkModule, TransactionRepository merchantAccount, ApiRequests apiRequests, TransactionDatabaseHelper transactionDatabaseHelper, ActionDatabaseHelper actionDatabaseHelper, Task task) {
        return Preconditions.checkNotNull(networkModule.provideCashReceivedPresenter(merchantAccount, apiRequests, transactionDatabaseHelper, actionDatabaseHelper, task), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CashPaymentSource get() {
        // Each get asks every Provider again, so whether the dependencies are shared depends on
        // what those providers return.
        return provideCashReceivedPresenter(this.repository, this.merchantAccount.get(), this.apiRequests.get(), this.databaseHelper.get(), this.actionDatabaseHelper.get(), this.task.get());
    }
}
