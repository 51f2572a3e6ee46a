package com.EvbeVan.iProcess.data.remote;

import com.EvbeVan.iProcess.data.remote.obj.Subscription;

import java.util.List;

import kotlin.a0.k_2;

import l.a.e0.j;

final class SubscriptionListCopier implements j<List<Subscription>, List<Subscription>> {
    public static final SubscriptionListCopier INSTANCE = new SubscriptionListCopier();

    SubscriptionListCopier() {
    }

    @Override
    public final List<Subscription> apply(List<Subscription> list) {
        kotlin.f0.d.j.c(list, "it");
        // Callers and the cache get the result of k_2.x0 rather than the ArrayList the merger
        // filled.
        return k_2.x0(list);
    }
}
