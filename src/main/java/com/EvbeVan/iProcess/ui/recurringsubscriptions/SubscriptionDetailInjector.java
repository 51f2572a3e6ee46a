package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import com.EvbeVan.iProcess.di.NavigationHub;

import java.util.Locale;

import l.a.j0.a;
import l.a.j0.c_2;

public final class SubscriptionDetailInjector {

    /**
     * The field names set here differ from the parameter names. Each method assigns exactly one
     * field on the controller.
     */
    public static void injectViewStateProcessor(com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionDetailController instance, a<NavigationHub.LoadingData> news) {
        instance.viewStateProcessor = news;
    }

    public static void injectLocale(SubscriptionDetailController instance, Locale locale) {
        instance.locale = locale;
    }

    /**
     * Call these before the controller uses viewStateProcessor, locale or eventRelay, because all
     * three are plain public fields.
     */
    public static void injectEventRelay(SubscriptionDetailController instance, c_2<NavigationHub.CustomSnack> wait) {
        instance.eventRelay = wait;
    }
}
