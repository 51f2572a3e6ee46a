/*
 * Shared consumer that swallows errors from the sync-state stream.
 */
package com.EvbeVan.iProcess.ui.customers;

final class NoOpErrorConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {
    public static final NoOpErrorConsumer INSTANCE = new NoOpErrorConsumer<>();

    @Override public final void accept(Throwable it) { }
}
