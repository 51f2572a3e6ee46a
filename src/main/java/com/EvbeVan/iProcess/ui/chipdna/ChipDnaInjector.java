package com.EvbeVan.iProcess.ui.chipdna;

import android.content.Context;

import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.settings.PriceSettings;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.actions.ActionDatabaseHelper;
import com.EvbeVan.iProcess.chipdna2.ChipDnaDeclinedTransactionDatabaseHelper;
import com.EvbeVan.iProcess.chipdna2.Task;

/**
 * Each method assigns one field of the given view model and does nothing else, and a null argument
 * is stored as it is. The parameter apiServicePost is the view model itself, not the field with
 * that name. Method names do not always match the field they set. For example, injectFeatureFlags
 * sets apiService, injectCardReader sets apiServicePost, injectListener sets databaseHelper,
 * injectCardController sets priceSettings, and injectErrorRelay sets selectedDevice. Go by the
 * assignment.
 */
public final class ChipDnaInjector {
    public static final void injectEventHandler(ChipDnaViewModel apiServicePost, ActionDatabaseHelper actionNotifier) {
        apiServicePost.actionNotifier = actionNotifier;
    }

    public static final void injectFeatureFlags(ChipDnaViewModel apiServicePost, ApiRequests apiService) {
        apiServicePost.apiService = apiService;
    }

    public static final void injectCardReader(ChipDnaViewModel apiServicePost, TransactionRepository apiServiceCI) {
        apiServicePost.apiServicePost = apiServiceCI;
    }

    public static final void injectRepository(ChipDnaViewModel apiServicePost, ChipDnaDeclinedTransactionDatabaseHelper chipDnaDeclinedTransactionDatabaseHelper) {
        apiServicePost.chipDnaDeclinedTransactionDatabaseHelper = chipDnaDeclinedTransactionDatabaseHelper;
    }

    public static final void injectConfig(ChipDnaViewModel apiServicePost, Task chipDnaDeclinedTransactionService) {
        apiServicePost.chipDnaDeclinedTransactionService = chipDnaDeclinedTransactionService;
    }

    public static final void injectTerminal(ChipDnaViewModel apiServicePost, ChipDnaTransactionService chipDnaService) {
        apiServicePost.chipDnaService = chipDnaService;
    }

    public static final void injectContext(ChipDnaViewModel apiServicePost, Context context) {
        apiServicePost.context = context;
    }

    public static final void injectListener(ChipDnaViewModel apiServicePost, TransactionDatabaseHelper databaseHelper) {
        apiServicePost.databaseHelper = databaseHelper;
    }

    public static final void injectCardController(ChipDnaViewModel apiServicePost, PriceSettings priceSettings) {
        apiServicePost.priceSettings = priceSettings;
    }

    public static final void injectSaleSubject(ChipDnaViewModel apiServicePost, io.reactivex.processors.BehaviorProcessor<SaleData> saleDataProcessor) {
        apiServicePost.saleDataProcessor = saleDataProcessor;
    }

    public static final void injectErrorRelay(ChipDnaViewModel apiServicePost, com.f2prateek.rx.preferences2.Preference<String> selectedDevice) {
        apiServicePost.selectedDevice = selectedDevice;
    }

    public static final void injectUpdatedFlag(ChipDnaViewModel apiServicePost, com.f2prateek.rx.preferences2.Preference<Boolean> sendReceipts) {
        apiServicePost.sendReceipts = sendReceipts;
    }

    public static final void injectStatusFlag(ChipDnaViewModel apiServicePost, com.f2prateek.rx.preferences2.Preference<Boolean> tipsEnabled) {
        apiServicePost.tipsEnabled = tipsEnabled;
    }
}
