package com.EvbeVan.iProcess.di;

/**
 * Logs only identifier as LastApiCall, never the login values; d is unused.
 */
final class LoginLogger<T> implements l.a.e0.g<l.a.c0.b_2> {
    final String $identifier;

    LoginLogger(String v) {
        this.$identifier = v;
    }

    @Override
    public final void f(l.a.c0.b_2 d) {
        r.a.a.a("LastApiCall = " + $identifier);
    }
}
