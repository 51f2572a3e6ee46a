package com.EvbeVan.iProcess.ui.customers;

final class NoOpErrorConsumer<T> implements l.a.e0.g<Throwable> {
    public static final NoOpErrorConsumer INSTANCE = new NoOpErrorConsumer<>();

    /**
     * Errors reaching this consumer are dropped without logging.
     */
    @Override public final void f(Throwable it) { }
}
