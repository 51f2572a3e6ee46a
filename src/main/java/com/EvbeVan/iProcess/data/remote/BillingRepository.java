package com.EvbeVan.iProcess.data.remote;

import com.EvbeVan.iProcess.data.remote.obj.Plan;
import com.EvbeVan.iProcess.data.remote.obj.RecurringPlansResponse;
import com.EvbeVan.iProcess.data.remote.obj.Subscription;
import com.EvbeVan.iProcess.data.remote.subscription.AddSubscription;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.TransactionRepository;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.a0.k_2;

import l.a.v;

import n.j0;

public abstract class BillingRepository {
    private final ApiRequests getRequestProvider;
    private final TransactionRepository postRequestProvider;
    public final Plan findPlanById(String planId) {
        Iterable plans = (Iterable)this.recurringPlans.d();
        Iterator iterator = k_2.x0(plans).iterator();

        Object found;
        while(true) {
            if (iterator.hasNext()) {
                Object candidate = iterator.next();
                Object candidateId = ((Plan)candidate).getId();
                if (!Objects.equals(candidateId, planId)) {
                    continue;
                }

                found = candidate;
                break;
            }

            found = null;
            break;
        }

        return (Plan) found;
    }

    public final l.a.j0.a<List<Plan>> getRecurringPlansProcessor() {
        return this.recurringPlans;
    }

    public final Subscription findSubscriptionById(String subscriptionId) {
        Iterable currentSubscriptions = (Iterable)this.subscriptions.d();
        Iterator iterator = k_2.x0(currentSubscriptions).iterator();

        Object found;
        while(true) {
            if (iterator.hasNext()) {
                Object candidate = iterator.next();
                Object candidateId = ((Subscription)candidate).getId();
                if (!Objects.equals(candidateId, subscriptionId)) {
                    continue;
                }

                found = candidate;
                break;
            }

            found = null;
            break;
        }

        return (Subscription) found;
    }

    public final l.a.j0.a<List<Subscription>> getSubscriptionsProcessor() {

        return this.subscriptions;
    }

    public abstract v<RecurringPlansResponse> fetchRecurringPlans();

    public abstract v<List<Subscription>> fetchSubscriptions();

    public abstract v<j0> changeSubscription(AddSubscription request);

    public abstract v<j0> cancelSubscription(Subscription subscription);



    public abstract v<j0> subscribeToPlan(String planId);

    private final l.a.j0.a<List<Plan>> recurringPlans;
    private final l.a.j0.a<List<Subscription>> subscriptions;
    public final ApiRequests getGetRequestProvider() {
        return this.getRequestProvider;
    }

    public final TransactionRepository getPostRequestProvider() {
        return this.postRequestProvider;
    }

    public BillingRepository(ApiRequests getRequestProvider, TransactionRepository postRequestProvider) {
        super();
        this.getRequestProvider = getRequestProvider;
        this.postRequestProvider = postRequestProvider;
        l.a.j0.a<List<Subscription>> subscriptionsProcessor = l.a.j0.a.k0();
        this.subscriptions = subscriptionsProcessor;
        l.a.j0.a<List<Plan>> plansProcessor = l.a.j0.a.k0();
        this.recurringPlans = plansProcessor;
    }
}
