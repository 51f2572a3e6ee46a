/*
 * Discards errors from the customer sync started in startSync, so a failed sync is neither logged
 * nor rethrown.
 */
package com.EvbeVan.iProcess.ui.main;

import io.reactivex.functions.Consumer;

final class IgnoreDeviceListError<T> implements Consumer<Throwable> {
    public static final IgnoreDeviceListError INSTANCE = new IgnoreDeviceListError<>();

    IgnoreDeviceListError() {
    }

    @Override
    public final void accept(Throwable it) {
    }
}
