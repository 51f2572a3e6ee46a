/*
 * Drops the Boolean result of the customer sync; startSync subscribes only for the sync's effects.
 */
package com.EvbeVan.iProcess.ui.main;

import io.reactivex.functions.Consumer;

final class IgnoreSyncResultOne<T> implements Consumer<Boolean> {
    public static final IgnoreSyncResultOne INSTANCE = new IgnoreSyncResultOne<>();

    IgnoreSyncResultOne() {
    }

    @Override
    public final void accept(Boolean bool) {
    }
}
