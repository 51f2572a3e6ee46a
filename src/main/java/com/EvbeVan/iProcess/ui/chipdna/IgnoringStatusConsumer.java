/*
 * No-op consumer for FinishedRequest events, shared through INSTANCE so a stream can be subscribed
 * without reacting.
 */
package com.EvbeVan.iProcess.ui.chipdna;

import com.EvbeVan.iProcess.callbacks.FinishedRequest;

final class IgnoringStatusConsumer<T>
implements io.reactivex.functions.Consumer<FinishedRequest> {
    public static final IgnoringStatusConsumer INSTANCE = new IgnoringStatusConsumer<>();

    @Override
    public final void accept(FinishedRequest finishedRequest) {
    }
}
