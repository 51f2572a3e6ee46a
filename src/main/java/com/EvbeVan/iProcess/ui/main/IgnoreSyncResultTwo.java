/*
 * Drops the Boolean result of the customer id sync, which startSync starts right after the
 * customer sync.
 */
package com.EvbeVan.iProcess.ui.main;

import io.reactivex.functions.Consumer;

final class IgnoreSyncResultTwo<T> implements Consumer<Boolean> {
    public static final IgnoreSyncResultTwo INSTANCE = new IgnoreSyncResultTwo<>();

    IgnoreSyncResultTwo() {
    }

    @Override
    public final void accept(Boolean bool) {
    }
}
