package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import com.EvbeVan.iProcess.di.NavigationHub;

import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

import java.util.Locale;

public final class AddSubscriptionInjector {

    /**
     * Each method assigns one public field of the controller; all must run before its view is
     * created.
     */
    public static void injectResources(AddSubscriptionController instance, Locale locale) {
        instance.locale = locale;
    }

    public static void injectSnackSubject(AddSubscriptionController instance,
            PublishProcessor<NavigationHub.CustomSnack> snackProcessor) {
        instance.snackProcessor = snackProcessor;
    }

    public static void injectLoadingSubject(AddSubscriptionController instance,
            BehaviorProcessor<NavigationHub.LoadingData> loadingProcessor) {
        instance.loadingProcessor = loadingProcessor;
    }

    public static void injectEventCache(AddSubscriptionController instance, VerticalChangeHandler changeHandler) {
        instance.changeHandler = changeHandler;
    }
}
