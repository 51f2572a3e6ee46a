package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.data.remote.BillingRepository;

import io.reactivex.Flowable;

import java.util.List;

public final class SubscriptionDetailPresenterInjector {

    /**
     * Required before any service call on the presenter.
     */
    public static void injectBillingRepository(SubscriptionDetailPresenter instance, BillingRepository service) {
        instance.recurringSubscriptionsService = service;
    }

    /**
     * Required before getRequiredFieldsSet.
     */
    public static void injectRequiredFields(SubscriptionDetailPresenter instance, Flowable<List<RequiredField>> requiredFields) {
        instance.requiredFields = requiredFields;
    }
}
