package com.EvbeVan.iProcess.di;

/**
 * Writes identifier as LastApiCall for end-date history; d is ignored.
 */
final class TransactionHistoryEndDateLogger<T> implements l.a.e0.g<l.a.c0.b_2> {
    final String $identifier;

    TransactionHistoryEndDateLogger(String v) {
        this.$identifier = v;
    }

    @Override
    public final void f(l.a.c0.b_2 d) {
        r.a.a.a("LastApiCall = " + $identifier);
    }
}
