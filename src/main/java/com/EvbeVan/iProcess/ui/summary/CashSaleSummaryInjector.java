package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.di.NavigationHub;

/**
 * Each setter writes one CashSaleSummaryController field directly, and the field written differs
 * from the method name.
 */
public final class CashSaleSummaryInjector {
    /**
     * Writes enableTipPreference.
     */
    public static void setShowCashPref(CashSaleSummaryController instance, i.d.a.a.e_2<Boolean> showPreference) {
        instance.enableTipPreference = showPreference;
    }

    public static void setCashSaleResultSubject(CashSaleSummaryController instance, l.a.j0.c_2<NavigationHub.NavigationData> processor) {
        instance.navigationProcessor = processor;
    }

    /**
     * Writes sendReceiptsPreference.
     */
    public static void setCashSelectedPref(CashSaleSummaryController instance, i.d.a.a.e_2<Boolean> cashSelectedPref) {
        instance.sendReceiptsPreference = cashSelectedPref;
    }

    /**
     * Writes snackProcessor.
     */
    public static void setCashErrorSubject(CashSaleSummaryController instance, l.a.j0.c_2<NavigationHub.CustomSnack> cashErrorPublisher) {
        instance.snackProcessor = cashErrorPublisher;
    }
}
