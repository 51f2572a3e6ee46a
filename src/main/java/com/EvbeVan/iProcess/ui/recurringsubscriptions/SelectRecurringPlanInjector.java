package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import com.EvbeVan.iProcess.di.NavigationHub;

import io.reactivex.processors.PublishProcessor;

import java.util.Locale;

public final class SelectRecurringPlanInjector {

    /**
     * Each method assigns one public field of the controller; all three must run before
     * onViewCreated builds the adapter.
     */
    public static void injectLocale(SelectRecurringPlanController instance, Locale locale) {
        instance.locale = locale;
    }

    public static void injectNavigationSubject(SelectRecurringPlanController instance,
            PublishProcessor<NavigationHub.NavigationData> navigator) {
        instance.navigator = navigator;
    }

    public static void injectSnackSubject(SelectRecurringPlanController instance,
            PublishProcessor<NavigationHub.CustomSnack> snackBarProcessor) {
        instance.snackBarProcessor = snackBarProcessor;
    }
}
