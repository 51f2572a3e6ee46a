/*
 * Static setters that store each injected dependency directly in one package-visible field of a
 * ReceiptViewModel, without checks or copies. Several setter names differ from the field they
 * fill, so the body decides which field is written.
 */
package com.EvbeVan.iProcess.ui.receipt;

import android.content.Context;

import com.EvbeVan.iProcess.data.remote.obj.ProfileMerchantDefinedField;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.accounts.storage.AccountTableBase;
import com.EvbeVan.iProcess.actions.ActionDatabaseHelper;
import com.EvbeVan.iProcess.m.e.transaction.TransactionQueryBase;

import java.util.List;
import java.util.Locale;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

import com.f2prateek.rx.preferences2.Preference;

public final class ReceiptPresenterInjector {
    /**
     * Stores the AccountTableBase in accountNotifier.
     */
    public static void setReceiptDetails(ReceiptViewModel instance, AccountTableBase sb) {
        instance.accountNotifier = sb;
    }

    /**
     * Stores the ActionDatabaseHelper in actionNotifier.
     */
    public static void setReceiptConfig(ReceiptViewModel instance, ActionDatabaseHelper sb) {
        instance.actionNotifier = sb;
    }

    /**
     * This fills actualAccountId with a Preference<Long>, not an amount, despite the setter's name.
     */
    public static void setAmountSource(ReceiptViewModel instance, Preference<Long> sb) {
        instance.actualAccountId = sb;
    }

    /**
     * Stores the Context reference as given.
     */
    public static void setContext(ReceiptViewModel instance, Context sb) {
        instance.context = sb;
    }

    /**
     * Stores the TransactionDatabaseHelper in databaseHelper.
     */
    public static void setMerchant(ReceiptViewModel instance, TransactionDatabaseHelper sb) {
        instance.databaseHelper = sb;
    }

    /**
     * loading and snackProcessor here share their types with the fields ReceiptControllerInjector
     * fills on the controller.
     */
    public static void setPageSubject(ReceiptViewModel instance, BehaviorProcessor<NavigationHub.LoadingData> sb) {
        instance.loading = sb;
    }

    public static void setLocale(ReceiptViewModel instance, Locale sb) {
        instance.locale = sb;
    }

    /**
     * Keeps the Flowable without subscribing to it.
     */
    public static void setMerchantFields(ReceiptViewModel instance, Flowable<List<ProfileMerchantDefinedField>> sb) {
        instance.merchantDefinedFields = sb;
    }

    /**
     * Stores the TransactionRepository in postApi.
     */
    public static void setPaymentHelper(ReceiptViewModel instance, TransactionRepository sb) {
        instance.postApi = sb;
    }

    public static void setErrorProcessor(ReceiptViewModel instance, PublishProcessor<NavigationHub.CustomSnack> sb) {
        instance.snackProcessor = sb;
    }

    /**
     * Stores the String preference in surchargeDisplayNamePreference.
     */
    public static void setTitleSource(ReceiptViewModel instance, Preference<String> sb) {
        instance.surchargeDisplayNamePreference = sb;
    }

    /**
     * Stores the CustomerSyncManager in syncProcessor.
     */
    public static void setFormatter(ReceiptViewModel instance, CustomerSyncManager sb) {
        instance.syncProcessor = sb;
    }

    /**
     * Stores the TransactionQueryBase in transactionNotifier.
     */
    public static void setRepository(ReceiptViewModel instance, TransactionQueryBase sb) {
        instance.transactionNotifier = sb;
    }
}
