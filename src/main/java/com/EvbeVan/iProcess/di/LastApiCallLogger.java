package com.EvbeVan.iProcess.di;

/**
 * Logs "LastApiCall = " plus the stored identifier.
 */
final class LastApiCallLogger<T> implements l.a.e0.g<l.a.c0.b_2> {
    final String identifier;

    LastApiCallLogger(String str) {
        this.identifier = str;
    }

    /**
     * The argument is ignored.
     */
    @Override
    public final void f(l.a.c0.b_2 disposable) {
        r.a.a.a("LastApiCall = " + this.identifier);
    }
}
