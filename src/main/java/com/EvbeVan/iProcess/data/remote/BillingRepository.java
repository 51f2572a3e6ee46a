/*
 * Base for billing data sources that caches recurring plans and subscriptions in two
 * BehaviorProcessors and looks items up by id in their latest lists. Subclasses supply the network
 * operations for fetching plans and subscriptions and for subscribing, changing and cancelling,
 * using the request providers passed to the constructor. Both processors start empty, so the
 * lookup methods block until a list has been emitted.
 */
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

import kotlin.collections.CollectionsKt;

import io.reactivex.Single;

import okhttp3.ResponseBody;

public abstract class BillingRepository {
    private final ApiRequests getRequestProvider;
    private final TransactionRepository postRequestProvider;
    /**
     * blockingFirst takes the processor's current list, or waits for the first one; the loop
     * returns the first plan whose id equals planId, or null when none matches.
     */
    public final Plan findPlanById(String planId) {
        Iterable plans = (Iterable)this.recurringPlans.blockingFirst();
        // Iterating over a copied list keeps the scan on a fixed snapshot of the emitted list.
        Iterator iterator = CollectionsKt.toList(plans).iterator();

        Object found;
        while(true) {
            if (iterator.hasNext()) {
                Object candidate = iterator.next();
                Object candidateId = ((Plan)candidate).getId();
                // Objects.equals treats two nulls as equal, so a null planId matches a plan whose
                // id is null.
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

    public final io.reactivex.processors.BehaviorProcessor<List<Plan>> getRecurringPlansProcessor() {
        return this.recurringPlans;
    }

    /**
     * Same scan as findPlanById over the latest subscription list: the first match wins and no
     * match gives null.
     */
    public final Subscription findSubscriptionById(String subscriptionId) {
        Iterable currentSubscriptions = (Iterable)this.subscriptions.blockingFirst();
        Iterator iterator = CollectionsKt.toList(currentSubscriptions).iterator();

        Object found;
        while(true) {
            if (iterator.hasNext()) {
                Object candidate = iterator.next();
                Object candidateId = ((Subscription)candidate).getId();
                // As in the plan lookup, a null subscriptionId matches a subscription whose id is
                // null.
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

    public final io.reactivex.processors.BehaviorProcessor<List<Subscription>> getSubscriptionsProcessor() {

        return this.subscriptions;
    }

    public abstract Single<RecurringPlansResponse> fetchRecurringPlans();

    public abstract Single<List<Subscription>> fetchSubscriptions();

    public abstract Single<ResponseBody> changeSubscription(AddSubscription request);

    public abstract Single<ResponseBody> cancelSubscription(Subscription subscription);



    public abstract Single<ResponseBody> subscribeToPlan(String planId);

    /**
     * BehaviorProcessor replays only its latest list, so lookups and new subscribers always see
     * the most recent emission.
     */
    private final io.reactivex.processors.BehaviorProcessor<List<Plan>> recurringPlans;
    private final io.reactivex.processors.BehaviorProcessor<List<Subscription>> subscriptions;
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
        // Created without an initial value, so blockingFirst in the lookups waits until a list is
        // pushed into these processors.
        io.reactivex.processors.BehaviorProcessor<List<Subscription>> subscriptionsProcessor = io.reactivex.processors.BehaviorProcessor.create();
        this.subscriptions = subscriptionsProcessor;
        io.reactivex.processors.BehaviorProcessor<List<Plan>> plansProcessor = io.reactivex.processors.BehaviorProcessor.create();
        this.recurringPlans = plansProcessor;
    }
}
