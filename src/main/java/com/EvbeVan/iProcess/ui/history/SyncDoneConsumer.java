/*
 * Ignores each Boolean it receives; its shared INSTANCE serves as a no-op success handler.
 */
package com.EvbeVan.iProcess.ui.history;

import io.reactivex.functions.Consumer;

final class SyncDoneConsumer<T> implements Consumer<Boolean> {
    public static final SyncDoneConsumer INSTANCE = new SyncDoneConsumer<>();

    @Override
    public final void accept(Boolean it) {

    }
}
