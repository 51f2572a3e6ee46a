/*
 * Discards every Throwable without logging or rethrowing; its shared INSTANCE is the sync
 * subscription's error handler.
 */
package com.EvbeVan.iProcess.ui.history;

import io.reactivex.functions.Consumer;

final class SyncErrorConsumer<T> implements Consumer<Throwable> {
    public static final com.EvbeVan.iProcess.ui.history.SyncErrorConsumer INSTANCE = new com.EvbeVan.iProcess.ui.history.SyncErrorConsumer<>();

    @Override
    public final void accept(Throwable it) {
    }
}
