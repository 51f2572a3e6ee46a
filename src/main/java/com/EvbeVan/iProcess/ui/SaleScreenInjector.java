/*
 * Static setters that fill SaleScreen's four public dependency fields from outside, one setter per
 * field. All four must run before onViewCreated, which uses every field without null checks.
 */
package com.EvbeVan.iProcess.ui;

import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.di.SwipeCardListener;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.ui.price.CurrencyViewModel;
import com.f2prateek.rx.preferences2.Preference;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

public final class SaleScreenInjector<T extends CurrencyViewModel>
{
    /**
     * A plain assignment. Calling it again after onViewCreated leaves the existing swipe
     * subscription on the old listener.
     */
    public static <T extends CurrencyViewModel> void setCardReaderProcessor(final SaleScreen<T> saleScreen, final SwipeCardListener cardReaderProcessor) {
        saleScreen.cardReaderProcessor = cardReaderProcessor;
    }
    
    public static <T extends CurrencyViewModel> void setLastShownPagePref(final SaleScreen<T> saleScreen, final Preference<Integer> lastShownPagePref) {
        saleScreen.lastShownPagePref = lastShownPagePref;
    }
    
    public static <T extends CurrencyViewModel> void setNavigationProcessor(final SaleScreen<T> saleScreen, final PublishProcessor<NavigationHub.NavigationData> navigationProcessor) {
        saleScreen.navigationProcessor = navigationProcessor;
    }
    
    /**
     * Replacing the processor after onViewCreated leaves existing subscriptions on the old one.
     * Card swipes and publishSaleWithFees read the field anew, so they would use the new one.
     */
    public static <T extends CurrencyViewModel> void setSaleDataPublisher(final SaleScreen<T> saleScreen, final BehaviorProcessor<SaleData> saleDataPublisher) {
        saleScreen.saleDataPublisher = saleDataPublisher;
    }
}
