/*
 * Supplies a new, empty mutable ArrayList of subscriptions on every call, so each run of the paged
 * collect in SubscriptionRemoteSource.fetchSubscriptions starts with its own accumulator.
 */
package com.EvbeVan.iProcess.data.remote;

import com.EvbeVan.iProcess.data.remote.obj.Subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

final class EmptySubscriptionListSupplier implements Callable<List<Subscription>> {
    public static final EmptySubscriptionListSupplier INSTANCE = new EmptySubscriptionListSupplier();

    EmptySubscriptionListSupplier() {
    }

    @Override
    public final List<Subscription> call() {
        return new ArrayList();
    }
}
