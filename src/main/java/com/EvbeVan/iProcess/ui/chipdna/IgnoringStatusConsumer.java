package com.EvbeVan.iProcess.ui.chipdna;

import com.EvbeVan.iProcess.di.chipdna.callbacks.FinishedRequest;

/**
 * Shared stateless consumer that drops every FinishedRequest it receives.
 */
final class IgnoringStatusConsumer<T>
implements l.a.e0.g<FinishedRequest> {
    public static final IgnoringStatusConsumer INSTANCE = new IgnoringStatusConsumer<>();

    @Override
    public final void f(FinishedRequest finishedRequest) {
    }
}
