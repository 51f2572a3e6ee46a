/*
 * Writes three collaborators into a SubscriptionDetailController's public fields: the view-state
 * processor, the locale and the snackbar event relay. Each method only assigns its argument, and
 * calling one again replaces the earlier value.
 */
package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import com.EvbeVan.iProcess.di.NavigationHub;

import java.util.Locale;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

public final class SubscriptionDetailInjector {

    public static void injectViewStateProcessor(com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionDetailController instance, BehaviorProcessor<NavigationHub.LoadingData> news) {
        instance.viewStateProcessor = news;
    }

    public static void injectLocale(SubscriptionDetailController instance, Locale locale) {
        instance.locale = locale;
    }

    public static void injectEventRelay(SubscriptionDetailController instance, PublishProcessor<NavigationHub.CustomSnack> wait) {
        instance.eventRelay = wait;
    }
}
