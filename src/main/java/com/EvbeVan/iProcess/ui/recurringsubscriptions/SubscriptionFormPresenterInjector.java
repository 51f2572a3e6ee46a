/*
 * Fills both public dependencies of a SubscriptionFormPresenter. getRequiredFieldsSet throws until
 * injectRequiredFields runs, and the request methods dereference the repository set by
 * injectService.
 */
package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.data.remote.BillingRepository;

import java.util.List;

import io.reactivex.Flowable;

public final class SubscriptionFormPresenterInjector {


    public static void injectService(SubscriptionFormPresenter instance, BillingRepository service) {
        instance.recurringSubscriptionsService = service;
    }

    public static void injectRequiredFields(SubscriptionFormPresenter instance, Flowable<List<RequiredField>> requiredFields) {
        instance.requiredFields = requiredFields;
    }
}
