/*
 * Shared consumer that ignores each Boolean; used to discard sync results.
 */
package com.EvbeVan.iProcess.ui.customers;

final class NoOpBooleanConsumer<T> implements io.reactivex.functions.Consumer<Boolean> {
    public static final NoOpBooleanConsumer INSTANCE = new NoOpBooleanConsumer<>();

    @Override public final void accept(Boolean it) { }
}
