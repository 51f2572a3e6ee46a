/*
 * Static setters, one per public dependency field of RefundViewModel. The view model reads these
 * fields without null checks, so all four must be set before loading a detail, observing amounts
 * or requesting a refund.
 */
package com.EvbeVan.iProcess.ui.refund;

import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.actions.ActionDatabaseHelper;
import com.EvbeVan.iProcess.m.e.transaction.TransactionQueryBase;
import com.EvbeVan.iProcess.di.TransactionRepository;

public final class RefundViewModelInjector {
    public static void injectActionNotifier(RefundViewModel viewModel, ActionDatabaseHelper actionNotifier) {
        viewModel.actionNotifier = actionNotifier;
    }

    /**
     * api is read only when a refund is posted.
     */
    public static void injectApi(RefundViewModel viewModel, TransactionRepository api) {
        viewModel.api = api;
    }

    public static void injectDatabaseHelper(RefundViewModel viewModel, TransactionDatabaseHelper databaseHelper) {
        viewModel.databaseHelper = databaseHelper;
    }

    public static void injectTransactionNotifier(RefundViewModel viewModel, TransactionQueryBase transactionNotifier) {
        viewModel.transactionNotifier = transactionNotifier;
    }
}
