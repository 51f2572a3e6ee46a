package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.data.remote.BillingRepository;
import com.EvbeVan.iProcess.data.remote.obj.Subscription;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.l0.l_2;
import l.a.e0.j;
import l.a.h;
import l.a.j0.a;
import l.a.v;

import n.j0;

/**
 * Holds one editable subscription plus required-field and validation helpers. Both public fields
 * are filled by SubscriptionFormPresenterInjector.
 */
public final class SubscriptionFormPresenter extends BaseViewModel {
    public BillingRepository recurringSubscriptionsService;
    public h<List<RequiredField>> requiredFields;

    private final a<Subscription> subscriptionProcessor;

    public final v<j0> cancelSubscription(String subscriptionId) {
        kotlin.f0.d.j.c(subscriptionId, "subscriptionId");

        v request = ((BillingRepository)recurringSubscriptionsService).subscribeToPlan(subscriptionId).x(l.a.k0.a.b());
        kotlin.f0.d.j.b(request, "recurringSubscriptionsSe…scribeOn(Schedulers.io())");
        return request;
    }

    public final a<Subscription> getSubscriptionProcessor() {
        return this.subscriptionProcessor;
    }

    public final h<HashSet<RequiredField>> getRequiredFieldsSet() {

        // requiredFields must be injected first. Calling this before injection reaches temp.M with
        // a null reference.
        h temp = this.requiredFields;
        if (temp == null) {
            kotlin.f0.d.j.j("requiredFields");
        }

        // Each emitted list becomes its own set, so duplicate required fields collapse to one
        // entry.
        h requiredFieldsSet = temp.M((j)RequiredFieldsToSet.INSTANCE);
        kotlin.f0.d.j.b(requiredFieldsSet, "requiredFields.map { it.toHashSet() }");
        return requiredFieldsSet;
    }


    public final v<j0> updateSubscription(Subscription subscription) {
        kotlin.f0.d.j.c(subscription, "subscription");
        v request = ((BillingRepository)recurringSubscriptionsService).cancelSubscription(subscription).x(l.a.k0.a.b());
        kotlin.f0.d.j.b(request, "recurringSubscriptionsSe…scribeOn(Schedulers.io())");
        return request;
    }

    public final void loadSubscription(String subscriptionId) {
        kotlin.f0.d.j.c(subscriptionId, "subscriptionId");
        // An unknown id leaves subscriptionProcessor untouched, so subscribers keep whatever
        // subscription they last received.
        Subscription subscription = ((BillingRepository)recurringSubscriptionsService).findSubscriptionById(subscriptionId);
        if(subscription != null) {
            this.subscriptionProcessor.o0(subscription);
        }

    }

    /**
     * True when the list is empty or every entry is true. A null entry throws NullPointerException
     * on unboxing.
     */
    public final boolean allFieldsValid(List<Boolean> validationResults) {
        kotlin.f0.d.j.c(validationResults, "validationResults");
        boolean allValid;
        Iterator iterator = ((Iterable)validationResults).iterator();

        // element ends up holding the first false result, or null when there is none
        Object element;
        while(true) {
            if(iterator.hasNext()) {
                element = iterator.next();
                if(((Boolean)element).booleanValue()) {
                    continue;
                }

                break;
            }

            element = null;
            break;
        }

        if(((Boolean)element) == null) {
            allValid = true;
        } else {
            allValid = false;
        }

        return allValid;
    }

    public final boolean isNotBlank(String value) {
        kotlin.f0.d.j.c(value, "value");

        return !l_2.r(value);
    }

    public SubscriptionFormPresenter() {
        // Unlike the empty-state processors, no initial value is passed here.
        a processor = a.k0();
        kotlin.f0.d.j.b(processor, "BehaviorProcessor.create<Subscription>()");
        this.subscriptionProcessor = (a<Subscription>) processor;
    }

}
