/*
 * Writes the repository into a RecurringPlansPresenter's public field, which must be set before
 * any plan method is called.
 */
package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import com.EvbeVan.iProcess.data.remote.BillingRepository;

public final class RecurringPlansPresenterInjector {
    public static void injectService(RecurringPlansPresenter instance, BillingRepository service) {
        instance.recurringSubscriptionsService = service;
    }
}
