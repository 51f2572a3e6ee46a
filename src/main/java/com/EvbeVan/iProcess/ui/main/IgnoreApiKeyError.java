/*
 * Discards errors from the mobile token update subscription; the stream still ends, but nothing is
 * logged or rethrown.
 */
package com.EvbeVan.iProcess.ui.main;

import io.reactivex.functions.Consumer;

final class IgnoreApiKeyError<T> implements Consumer<Throwable> {
    public static final IgnoreApiKeyError INSTANCE = new IgnoreApiKeyError<>();

    IgnoreApiKeyError() {
    }

    @Override
    public final void accept(Throwable it) {
    }
}
