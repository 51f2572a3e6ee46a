package com.EvbeVan.iProcess.di;

/**
 * Logs identifier as LastApiCall for the profile request; d is unused.
 */
final class ProfileLogger<T> implements l.a.e0.g<l.a.c0.b_2> {
    final String $identifier;

    ProfileLogger(String v) {
        this.$identifier = v;
    }

    @Override
    public final void f(l.a.c0.b_2 d) {
        r.a.a.a("LastApiCall = " + $identifier);
    }
}
