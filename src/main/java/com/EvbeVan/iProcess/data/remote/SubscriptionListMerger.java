/*
 * Serves as the collect step of the paged subscription fetch. It appends each page's subscriptions
 * to the shared accumulator list, in page order, and treats a page with a null list as
 * contributing nothing.
 */
package com.EvbeVan.iProcess.data.remote;

import com.EvbeVan.iProcess.data.remote.obj.Subscription;
import com.EvbeVan.iProcess.data.remote.obj.SubscriptionsResponse;

import java.util.List;

import kotlin.collections.CollectionsKt;

final class SubscriptionListMerger implements io.reactivex.functions.BiConsumer<List<Subscription>, SubscriptionsResponse> {
    public static final SubscriptionListMerger INSTANCE = new SubscriptionListMerger();

    SubscriptionListMerger() {
    }

    @Override
    public final void accept(List<Subscription> list, SubscriptionsResponse subscriptionsResponse) {
        List emptySubscriptions;
        List<Subscription> subscriptions = subscriptionsResponse.getSubscriptions();
        // A null subscriptions field becomes an empty list, so addAll never receives null and such
        // a page adds zero items.
        if (subscriptions == null) {
            emptySubscriptions = CollectionsKt.emptyList();
            subscriptions = emptySubscriptions;
        }
        list.addAll(subscriptions);
    }
}
