package com.EvbeVan.iProcess.ui.customers;

import com.EvbeVan.iProcess.di.NavigationHub;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * Injects the dependencies of the {@link CreateCustomerController UI element}.
 */
public final class CreateCustomerBindings {

    /**
     * Provides the {@link CreateCustomerController UI element} with the processor that relays
     * {@link NavigationHub.LoadingData}.
     *
     * @param controller UI element requested method
     * @param loadingProcessor processor that relays {@link NavigationHub.LoadingData} to upstream elements
     */
    public static void setResultSubject(CreateCustomerController controller,
                                        BehaviorProcessor<NavigationHub.LoadingData> loadingProcessor) {
        // Overwrites any processor set earlier. The controller keeps this same instance, so
        // whatever it pushes reaches every other holder of the reference.
        controller.loadingProcessor = loadingProcessor;
    }

    /**
     * Provides the {@link CreateCustomerController UI element} with the subject that relays
     * {@link NavigationHub.CustomSnack} messages.
     *
     * @param controller UI element requested method
     * @param snackProcessor subject that relays {@link NavigationHub.CustomSnack} objects
     */
    public static void setErrorSubject(CreateCustomerController controller,
                                       PublishProcessor<NavigationHub.CustomSnack> snackProcessor) {
        // Assigns the shared subject by reference, with no copy, and replaces any earlier one.
        controller.snackProcessor = snackProcessor;
    }
}
