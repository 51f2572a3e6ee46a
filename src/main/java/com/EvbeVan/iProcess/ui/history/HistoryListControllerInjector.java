/*
 * Assigns each injected dependency of HistoryListController directly to its public field, one
 * static setter per field. The controller reads these fields through null checks that throw, so
 * each setter must run before onViewCreated, export, sync, share or navigation reads that field.
 * The adapter and the two views are set elsewhere and have no setter here.
 */
package com.EvbeVan.iProcess.ui.history;

import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.di.NavigationHub;

public final class HistoryListControllerInjector {

    public static void setHorizontalHandler(com.EvbeVan.iProcess.ui.history.HistoryListController $this$inject, com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler handler) {
        $this$inject.horizontalHandler = handler;
    }

    public static void setLoadingProcessor(final HistoryListController $this$inject, final io.reactivex.processors.BehaviorProcessor<NavigationHub.LoadingData> processor) {
        $this$inject.loadingProcessor = processor;
    }

    public static void setSnackProcessor(final com.EvbeVan.iProcess.ui.history.HistoryListController $this$inject, final io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> proc) {
        $this$inject.snackProcessor = proc;
    }

    public static void setSyncProcessor(final com.EvbeVan.iProcess.ui.history.HistoryListController $this$inject, final CustomerSyncManager man) {
        $this$inject.syncProcessor = man;
    }

    public static void setDatabase(final HistoryListController $this$inject, TransactionDatabaseHelper database) {
        $this$inject.database = database;
    }
}
