package com.EvbeVan.iProcess.ui.history;

import l.a.e0.g;

/**
 * Sync results are ignored. The spinner follows the sync-state stream instead.
 */
final class SyncDoneConsumer<T> implements g<Boolean> {
    public static final SyncDoneConsumer INSTANCE = new SyncDoneConsumer<>();

    @Override
    public final void f(Boolean it) {

    }
}
