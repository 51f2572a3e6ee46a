package com.EvbeVan.iProcess.ui.summary;

import timber.log.Timber;

/**
 * Logs required-field stream failures together with their stack trace.
 */
final class ErrorLogger implements l.a.e0.g<Throwable> {
    static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    @Override
    public void f(Throwable t) {
        Timber.e(t, "Error retrieving required fields");
    }
}
