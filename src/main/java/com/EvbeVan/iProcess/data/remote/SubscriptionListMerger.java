package com.EvbeVan.iProcess.data.remote;

import com.EvbeVan.iProcess.data.remote.obj.Subscription;
import com.EvbeVan.iProcess.data.remote.obj.SubscriptionsResponse;

import java.util.List;

import kotlin.a0.k_2;

/**
 * Adds one page's subscriptions to the list being collected, in place.
 */
final class SubscriptionListMerger implements l.a.e0.b_2<List<Subscription>, SubscriptionsResponse> {
    public static final SubscriptionListMerger INSTANCE = new SubscriptionListMerger();

    SubscriptionListMerger() {
    }

    @Override
    public final void a(List<Subscription> list, SubscriptionsResponse subscriptionsResponse) {
        List emptySubscriptions;
        List<Subscription> subscriptions = subscriptionsResponse.getSubscriptions();
        // A page with no list is swapped for k_2.e(), so addAll is never given null, which would
        // throw.
        if (subscriptions == null) {
            emptySubscriptions = k_2.e();
            subscriptions = emptySubscriptions;
        }
        list.addAll(subscriptions);
    }
}
