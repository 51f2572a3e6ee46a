package com.EvbeVan.iProcess.di;

/**
 * Logs identifier as LastApiCall for the end-date vault query; d is unused.
 */
final class CustomerVaultEndDateLogger<T> implements l.a.e0.g<l.a.c0.b_2> {
    final String $identifier;

    CustomerVaultEndDateLogger(String v) {
        this.$identifier = v;
    }

    @Override
    public final void f(l.a.c0.b_2 d) {
        r.a.a.a("LastApiCall = " + $identifier);
    }
}
