package com.EvbeVan.iProcess.di;

/**
 * Writes identifier as LastApiCall for a single transaction; d is ignored.
 */
final class SingleTransactionLogger<T> implements l.a.e0.g<l.a.c0.b_2> {
    final String $identifier;

    SingleTransactionLogger(String v) {
        this.$identifier = v;
    }

    @Override
    public final void f(l.a.c0.b_2 d) {
        r.a.a.a("LastApiCall = " + $identifier);
    }
}
