package com.EvbeVan.iProcess.ui.history;

import l.a.e0.g;

/**
 * Swallows sync errors so a failed sync doesn't reach the view.
 */
final class SyncErrorConsumer<T> implements g<Throwable> {
    public static final com.EvbeVan.iProcess.ui.history.SyncErrorConsumer INSTANCE = new com.EvbeVan.iProcess.ui.history.SyncErrorConsumer<>();

    @Override
    public final void f(Throwable it) {
    }
}
