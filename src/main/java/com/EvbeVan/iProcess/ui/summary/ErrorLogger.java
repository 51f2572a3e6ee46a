/*
 * Logs any error from the required-fields subscription through Timber at error level, giving that
 * stream an error handler.
 */
package com.EvbeVan.iProcess.ui.summary;

import timber.log.Timber;
import io.reactivex.functions.Consumer;

final class ErrorLogger implements Consumer<Throwable> {
    static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    @Override
    public void accept(Throwable t) {
        Timber.e(t, "Error retrieving required fields");
    }
}
