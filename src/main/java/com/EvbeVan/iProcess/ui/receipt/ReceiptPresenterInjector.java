package com.EvbeVan.iProcess.ui.receipt;

import android.content.Context;

import com.EvbeVan.iProcess.data.remote.obj.ProfileMerchantDefinedField;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.di.TransactionDetails;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.storage.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.storage.database.accounts.AccountTableBase;
import com.EvbeVan.iProcess.storage.database.actions.ActionDatabaseHelper;
import com.EvbeVan.iProcess.storage.database.transaction.TransactionQueryBase;

import java.util.List;
import java.util.Locale;

import l.a.h;

/**
 * Setters for ReceiptViewModel, one per injected dependency. Setter names often differ from the
 * fields they fill: setReceiptDetails sets accountNotifier, setMerchant sets databaseHelper,
 * setFormatter sets syncProcessor and setTitleSource sets surchargeDisplayNamePreference. Trace a
 * dependency by its field name, not its setter name.
 */
public final class ReceiptPresenterInjector {
    public static void setReceiptDetails(ReceiptViewModel instance, AccountTableBase sb) {
        instance.accountNotifier = sb;
    }

    public static void setReceiptConfig(ReceiptViewModel instance, ActionDatabaseHelper sb) {
        instance.actionNotifier = sb;
    }

    /**
     * This fills actualAccountId with an e_2<Long>, not an amount, despite the setter's name.
     */
    public static void setAmountSource(ReceiptViewModel instance, i.d.a.a.e_2<Long> sb) {
        instance.actualAccountId = sb;
    }

    public static void setContext(ReceiptViewModel instance, Context sb) {
        instance.context = sb;
    }

    public static void setMerchant(ReceiptViewModel instance, TransactionDatabaseHelper sb) {
        instance.databaseHelper = sb;
    }

    /**
     * loadingProcessor and snackProcessor here share their names and types with the fields
     * ReceiptControllerInjector fills on the controller.
     */
    public static void setPageSubject(ReceiptViewModel instance, l.a.j0.a<NavigationHub.LoadingData> sb) {
        instance.loadingProcessor = sb;
    }

    public static void setLocale(ReceiptViewModel instance, Locale sb) {
        instance.locale = sb;
    }

    public static void setMerchantFields(ReceiptViewModel instance, h<List<ProfileMerchantDefinedField>> sb) {
        instance.merchantDefinedFields = sb;
    }

    public static void setPaymentHelper(ReceiptViewModel instance, TransactionRepository sb) {
        instance.postApi = sb;
    }

    public static void setErrorProcessor(ReceiptViewModel instance, l.a.j0.c_2<NavigationHub.CustomSnack> sb) {
        instance.snackProcessor = sb;
    }

    public static void setTitleSource(ReceiptViewModel instance, i.d.a.a.e_2<String> sb) {
        instance.surchargeDisplayNamePreference = sb;
    }

    public static void setFormatter(ReceiptViewModel instance, TransactionDetails sb) {
        instance.syncProcessor = sb;
    }

    public static void setRepository(ReceiptViewModel instance, TransactionQueryBase sb) {
        instance.transactionNotifier = sb;
    }
}
