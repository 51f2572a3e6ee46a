package com.EvbeVan.iProcess.ui.customers;

import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * Injects the dependencies of the {@link CustomerDetailController UI element}.
 */
public final class CustomerDetailBindings {

    /**
     * Provides the {@link CustomerDetailController UI element} with a {@link TransactionDatabaseHelper}.
     *
     * @param controller the UI element using TransactionDatabaseHelper
     * @param merchantFieldsStore the TransactionDatabaseHelper for the controller to use
     */
    public static void setCustomerDetail(CustomerDetailController controller,
                                         TransactionDatabaseHelper merchantFieldsStore) {
        // Replaces any helper set earlier. The controller uses this exact instance.
        controller.merchantFieldsStore = merchantFieldsStore;
    }

    /**
     * Provides the {@link CustomerDetailController UI element} with the processor that relays
     * {@link NavigationHub.LoadingData}.
     *
     * @param controller the UI element using the processor
     * @param loadingProcessor processor of {@link NavigationHub.LoadingData} for the controller to use
     */
    public static void setResultSubject(CustomerDetailController controller,
                                        BehaviorProcessor<NavigationHub.LoadingData> loadingProcessor) {
        // Shares the processor by reference. The controller's loading updates reach every other
        // holder of it.
        controller.loadingProcessor = loadingProcessor;
    }

    /**
     * Provides the {@link CustomerDetailController UI element} with the subject that relays
     * {@link NavigationHub.CustomSnack} messages.
     *
     * @param controller the UI element using the subject
     * @param snackProcessor subject that relays {@link NavigationHub.CustomSnack} objects
     */
    public static void setErrorSubject(CustomerDetailController controller,
                                       PublishProcessor<NavigationHub.CustomSnack> snackProcessor) {
        // The controller keeps this subject as given, so snack messages it sends go to the same
        // stream other holders observe.
        controller.snackProcessor = snackProcessor;
    }
}
