package com.EvbeVan.iProcess.di;

/**
 * Writes identifier as LastApiCall for start-date history; d is ignored.
 */
final class TransactionHistoryStartDateLogger<T> implements l.a.e0.g<l.a.c0.b_2> {
    final String $identifier;

    TransactionHistoryStartDateLogger(String v) {
        this.$identifier = v;
    }

    @Override
    public final void f(l.a.c0.b_2 d) {
        r.a.a.a("LastApiCall = " + $identifier);
    }
}
