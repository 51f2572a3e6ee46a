/*
 * Logs, with its stack trace, an error from the background migration in runOnBackground; when this
 * runs, the initialization function is skipped.
 */
package com.EvbeVan.iProcess.ui.main;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

final class LogMigrationError<T> implements Consumer<Throwable> {
    public static final LogMigrationError INSTANCE = new LogMigrationError<>();

    LogMigrationError() {
    }

    @Override
    public final void accept(Throwable e) {
        Timber.e(e, "Error processing migration");
    }
}
