/*
 * Writes a debug log each time a positive account id reaches the API key fetch, just before the
 * request.
 */
package com.EvbeVan.iProcess.ui.main;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

final class LogApiKeyFetch<T> implements Consumer<Long> {
    public static final LogApiKeyFetch INSTANCE = new LogApiKeyFetch<>();

    LogApiKeyFetch() {
    }

    @Override
    public final void accept(Long it) {
        Timber.d("Getting API Key");
    }
}
