/*
 * Static setters that each write one collaborator into a field of a SaleTipViewModel instance. No
 * method checks for null or for a previous value, so a later call replaces whatever was stored
 * before. The view model's fields must be visible to this package for these assignments to
 * compile.
 */
package com.EvbeVan.iProcess.ui.tip;

import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.actions.ActionDatabaseHelper;
import com.EvbeVan.iProcess.chipdna2.Task;
import com.f2prateek.rx.preferences2.Preference;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

public final class TipFieldSetters {
    public static void setTipConfig(SaleTipViewModel instance, ActionDatabaseHelper tipConfig) {
        instance.tipConfig = tipConfig;
    }

    public static void setTipCalculator(SaleTipViewModel instance, Task tipCalculator) {
        instance.tipCalculator = tipCalculator;
    }

    /**
     * Writes the view model's dataSource field, even though the method name refers to the tip
     * source.
     */
    public static void setTipSource(SaleTipViewModel instance, TransactionDatabaseHelper dataSource) {
        instance.dataSource = dataSource;
    }

    public static void setTipEnabled(SaleTipViewModel instance, Preference<Boolean> tipEnabled) {
        instance.tipEnabled = tipEnabled;
    }

    public static void setTipProvider(SaleTipViewModel instance, ApiRequests apiProvider) {
        instance.apiProvider = apiProvider;
    }

    /**
     * A BehaviorProcessor replays its latest LoadingData to each new subscriber. Replacing it
     * after subscriptions exist leaves those subscribers attached to the old processor.
     */
    public static void setTipResultSubject(SaleTipViewModel instance, BehaviorProcessor<NavigationHub.LoadingData> resultSubject) {
        instance.resultSubject = resultSubject;
    }

    public static void setTipSession(SaleTipViewModel instance, TransactionRepository saleSession) {
        instance.saleSession = saleSession;
    }

    public static void setTipSale(SaleTipViewModel instance, BehaviorProcessor<SaleData> sale) {
        instance.sale = sale;
    }

    /**
     * A PublishProcessor does not replay, so snack events sent before a subscriber attaches are
     * not seen by that subscriber.
     */
    public static void setTipEventObserver(SaleTipViewModel instance, PublishProcessor<NavigationHub.CustomSnack> eventObserver) {
        instance.eventObserver = eventObserver;
    }
}
