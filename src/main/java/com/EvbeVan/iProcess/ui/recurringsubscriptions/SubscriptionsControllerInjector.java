package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import com.EvbeVan.iProcess.di.NavigationHub;

import l.a.j0.c_2;

public final class SubscriptionsControllerInjector {
    /**
     * Sets navigator. Call this before the controller uses it.
     */
    public static void injectListRelay(SubscriptionsController instance, c_2<NavigationHub.NavigationData> activity) {
        instance.navigator = activity;
    }

    /**
     * Sets snackBarProcessor, the relay the controller sends snack events through.
     */
    public static void injectEventRelay(SubscriptionsController instance, c_2<NavigationHub.CustomSnack> wait) {
        instance.snackBarProcessor = wait;
    }
}
