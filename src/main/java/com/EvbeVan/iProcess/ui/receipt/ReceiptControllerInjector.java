/*
 * Static setters that write injected streams and a preference straight into package-visible fields
 * of a ReceiptController. Each one sets exactly one field, with no check and no copy, so a null
 * argument is stored as given.
 */
package com.EvbeVan.iProcess.ui.receipt;

import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.accounts.storage.Account;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

public final class ReceiptControllerInjector {
    public static void setSubscriber(ReceiptController instance, Flowable<Account> sb) {
        instance.accountFlowable = sb;
    }

    /**
     * Stores the loading BehaviorProcessor in loadingProcessor.
     */
    public static void setPageNavigator(ReceiptController instance, BehaviorProcessor<NavigationHub.LoadingData> sb) {
        instance.loadingProcessor = sb;
    }

    public static void setNavigator(ReceiptController instance, PublishProcessor<NavigationHub.NavigationData> sb) {
        instance.navigationProcessor = sb;
    }

    /**
     * Stores the Boolean preference in receiptLocationPreference.
     */
    public static void setSignatureEnabled(ReceiptController instance, Preference<Boolean> sb) {
        instance.receiptLocationPreference = sb;
    }

    public static void setSnackBarProcessor(ReceiptController instance, PublishProcessor<NavigationHub.CustomSnack> sb) {
        instance.snackProcessor = sb;
    }
}
