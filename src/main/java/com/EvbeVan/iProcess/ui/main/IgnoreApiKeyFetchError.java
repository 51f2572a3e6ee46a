/*
 * Discards errors from the API key fetch subscription; after one, that subscription ends and later
 * ids no longer trigger a fetch.
 */
package com.EvbeVan.iProcess.ui.main;

import io.reactivex.functions.Consumer;

final class IgnoreApiKeyFetchError<T> implements Consumer<Throwable> {
    public static final IgnoreApiKeyFetchError INSTANCE = new IgnoreApiKeyFetchError<>();

    IgnoreApiKeyFetchError() {
    }

    @Override
    public final void accept(Throwable it) {
    }
}
