/*
 * Maps the mutable list built by the paged collect to a new list using Kotlin's toList. Callers
 * and the cache then get a copy rather than the accumulator itself.
 */
package com.EvbeVan.iProcess.data.remote;

import com.EvbeVan.iProcess.data.remote.obj.Subscription;

import java.util.List;

import kotlin.collections.CollectionsKt;

import io.reactivex.functions.Function;

final class SubscriptionListCopier implements Function<List<Subscription>, List<Subscription>> {
    public static final SubscriptionListCopier INSTANCE = new SubscriptionListCopier();

    SubscriptionListCopier() {
    }

    @Override
    public final List<Subscription> apply(List<Subscription> list) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(list, "it");
        // A null argument fails here with the name "it" before any copy is made.
        return CollectionsKt.toList(list);
    }
}
