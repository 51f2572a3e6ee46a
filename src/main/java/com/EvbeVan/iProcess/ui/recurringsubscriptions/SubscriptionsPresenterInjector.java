/*
 * Writes the billing repository into a SubscriptionsPresenter's public field, which the fetch,
 * section and cache methods all dereference.
 */
package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import com.EvbeVan.iProcess.data.remote.BillingRepository;

public final class SubscriptionsPresenterInjector {
    public static void injectService(com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionsPresenter instance, BillingRepository service) {
        instance.recurringSubscriptionsService = service;
    }
}
