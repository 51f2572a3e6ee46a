/*
 * Hands a CashSaleSummaryController its dependencies by assigning its fields directly: two boolean
 * preferences and two publish processors, one for navigation data and one for snack messages. Each
 * setter only assigns, so a repeated call leaves the last value in place.
 */
package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.di.NavigationHub;
import com.f2prateek.rx.preferences2.Preference;
import io.reactivex.processors.PublishProcessor;

public final class CashSaleSummaryInjector {
    public static void injectTipEnabledPreference(CashSaleSummaryController instance, Preference<Boolean> showPreference) {
        instance.enableTipPreference = showPreference;
    }

    public static void setCashSaleResultSubject(CashSaleSummaryController instance, PublishProcessor<NavigationHub.NavigationData> processor) {
        instance.navigationProcessor = processor;
    }

    /**
     * The preference passed here is stored in sendReceiptsPreference.
     */
    public static void injectShowSummaryPreference(CashSaleSummaryController instance, Preference<Boolean> cashSelectedPref) {
        instance.sendReceiptsPreference = cashSelectedPref;
    }

    public static void setCashErrorSubject(CashSaleSummaryController instance, PublishProcessor<NavigationHub.CustomSnack> cashErrorPublisher) {
        instance.snackProcessor = cashErrorPublisher;
    }
}
