package com.EvbeVan.iProcess.ui.customers;

final class ErrorLogger<T> implements l.a.e0.g<Throwable> {
    /**
     * Holds no state, so one shared instance serves every subscriber.
     */
    public static final ErrorLogger INSTANCE = new ErrorLogger<>();

    ErrorLogger() {
    }

    @Override
    public final void f(Throwable th) {
        r.a.a.m(th);
    }
}
