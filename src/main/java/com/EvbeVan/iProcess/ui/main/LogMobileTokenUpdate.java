/*
 * Writes a debug log before each mobile token update; since the preceding filter rejects every id,
 * it is never reached.
 */
package com.EvbeVan.iProcess.ui.main;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

final class LogMobileTokenUpdate<T> implements Consumer<Long> {
    public static final LogMobileTokenUpdate INSTANCE = new LogMobileTokenUpdate<>();

    LogMobileTokenUpdate() {
    }

    @Override
    public final void accept(Long it) {
        Timber.d("Updating mobile token");
    }
}
