/*
 * Static setters that fill CashChangeOwedController's fadeHandler and screenPublisher fields from
 * outside the class. Both must run before the buttons are tapped, because the controller throws
 * when it reads an unset field.
 */
package com.EvbeVan.iProcess.ui.cash.change;

import com.EvbeVan.iProcess.di.NavigationHub;

import io.reactivex.processors.PublishProcessor;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;

public final class CashChangeOwedControllerInjector {

    public static void injectFadeHandler(CashChangeOwedController instance, FadeChangeHandler fadeHandler) {
        instance.fadeHandler = fadeHandler;
    }

    public static void injectScreenPublisher(CashChangeOwedController instance, PublishProcessor<NavigationHub.NavigationData> screenPublisher) {
        instance.screenPublisher = screenPublisher;
    }
}
