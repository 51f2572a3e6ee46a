package com.EvbeVan.iProcess.ui.cash.change;

import com.EvbeVan.iProcess.di.NavigationHub;

import l.a.j0.c_2;

/**
 * Static setters used by dependency injection. They write the public fields directly, which is why
 * those fields are not private.
 */
public final class CashChangeOwedControllerInjector {

    public static void injectFadeHandler(CashChangeOwedController instance, i.b.a.j.b_2 fadeHandler) {
        instance.fadeHandler = fadeHandler;
    }

    public static void injectScreenPublisher(CashChangeOwedController instance, c_2<NavigationHub.NavigationData> screenPublisher) {
        instance.screenPublisher = screenPublisher;
    }
}
