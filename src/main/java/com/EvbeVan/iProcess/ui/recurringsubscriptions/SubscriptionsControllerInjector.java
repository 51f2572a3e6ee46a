/*
 * Writes the navigation relay and the snackbar event relay into a SubscriptionsController's public
 * fields. injectListRelay sets the field named navigator, and injectEventRelay sets
 * snackBarProcessor.
 */
package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import com.EvbeVan.iProcess.di.NavigationHub;

import io.reactivex.processors.PublishProcessor;

public final class SubscriptionsControllerInjector {
    public static void injectListRelay(SubscriptionsController instance, PublishProcessor<NavigationHub.NavigationData> activity) {
        instance.navigator = activity;
    }

    public static void injectEventRelay(SubscriptionsController instance, PublishProcessor<NavigationHub.CustomSnack> wait) {
        instance.snackBarProcessor = wait;
    }
}
