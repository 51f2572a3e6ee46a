package com.EvbeVan.iProcess.di;

/**
 * Writes the caller's identifier as LastApiCall; d itself is ignored.
 */
final class ApiKeyCallLogger<T> implements l.a.e0.g<l.a.c0.b_2> {
    final String $identifier;

    ApiKeyCallLogger(String v) {
        this.$identifier = v;
    }

    @Override
    public final void f(l.a.c0.b_2 d) {
        r.a.a.a("LastApiCall = " + $identifier);
    }
}
