/*
 * Discards errors from the customer id sync started in startSync.
 */
package com.EvbeVan.iProcess.ui.main;

import io.reactivex.functions.Consumer;

final class IgnoreSyncError<T> implements Consumer<Throwable> {
    public static final IgnoreSyncError INSTANCE = new IgnoreSyncError<>();

    IgnoreSyncError() {
    }

    @Override
    public final void accept(Throwable it) {
    }
}
