package com.EvbeVan.iProcess.di;

/**
 * Records identifier as LastApiCall for subscriptions; d is not read.
 */
final class SubscriptionsLogger<T> implements l.a.e0.g<l.a.c0.b_2> {
    final String $identifier;

    SubscriptionsLogger(String v) {
        this.$identifier = v;
    }

    @Override
    public final void f(l.a.c0.b_2 d) {
        r.a.a.a("LastApiCall = " + $identifier);
    }
}
