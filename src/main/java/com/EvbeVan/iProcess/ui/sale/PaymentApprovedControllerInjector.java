/*
 * Static setters that assign PaymentApprovedController's public dependency fields directly, one
 * method per field. A field must be set before controller code that reads it runs, because those
 * reads throw while it is still null.
 */
package com.EvbeVan.iProcess.ui.sale;

import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.account.AccountSwitcher;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;

public final class PaymentApprovedControllerInjector {
    public static void injectNavigationHelper(PaymentApprovedController paymentApprovedController, AccountSwitcher accountSwitcher) {
        paymentApprovedController.navigationHelper = accountSwitcher;
    }

    /**
     * The database receives location updates keyed by action id once a fix arrives.
     */
    public static void injectDatabase(PaymentApprovedController paymentApprovedController, TransactionDatabaseHelper transactionDatabaseHelper) {
        paymentApprovedController.database = transactionDatabaseHelper;
    }

    /**
     * One handler serves both dontSendRecipe and handleBack as the animation for the new root.
     */
    public static void injectFadeHandler(PaymentApprovedController paymentApprovedController, com.bluelinelabs.conductor.changehandler.FadeChangeHandler fadeHandler) {
        paymentApprovedController.fadeHandler = fadeHandler;
    }

    /**
     * Sets the field named getLocationPreference, which onAttach reads to decide whether to record
     * location.
     */
    public static void injectLocationPreference(PaymentApprovedController paymentApprovedController, com.f2prateek.rx.preferences2.Preference<Boolean> preference) {
        paymentApprovedController.getLocationPreference = preference;
    }

    public static void injectActionPublisher(PaymentApprovedController paymentApprovedController, io.reactivex.processors.BehaviorProcessor<NavigationHub.LoadingData> actionPublisher) {
        paymentApprovedController.actionPublisher = actionPublisher;
    }

    /**
     * sendRecipe pushes receipt navigation requests into this processor.
     */
    public static void injectScreenPublisher(PaymentApprovedController paymentApprovedController, io.reactivex.processors.PublishProcessor<NavigationHub.NavigationData> screenPublisher) {
        paymentApprovedController.screenPublisher = screenPublisher;
    }

    public static void injectNavigator(PaymentApprovedController paymentApprovedController, CustomerSyncManager customerSyncManager) {
        paymentApprovedController.navigator = customerSyncManager;
    }
}
