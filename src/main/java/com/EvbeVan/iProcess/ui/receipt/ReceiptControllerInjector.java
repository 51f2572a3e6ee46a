package com.EvbeVan.iProcess.ui.receipt;

import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.storage.database.accounts.Account;

import l.a.h;

/**
 * Setters used for injection, each writing one ReceiptController field. The setter names do not
 * follow the fields they fill; setSignatureEnabled, for example, sets receiptLocationPreference.
 */
public final class ReceiptControllerInjector {
    public static void setSubscriber(ReceiptController instance, h<Account> sb) {
        instance.subscriber = sb;
    }

    public static void setPageNavigator(ReceiptController instance, l.a.j0.a<NavigationHub.LoadingData> sb) {
        instance.loadingProcessor = sb;
    }

    public static void setNavigator(ReceiptController instance, l.a.j0.c_2<NavigationHub.NavigationData> sb) {
        instance.navigationProcessor = sb;
    }

    public static void setSignatureEnabled(ReceiptController instance, i.d.a.a.e_2<Boolean> sb) {
        instance.receiptLocationPreference = sb;
    }

    public static void setSnackBarProcessor(ReceiptController instance, l.a.j0.c_2<NavigationHub.CustomSnack> sb) {
        instance.snackProcessor = sb;
    }
}
