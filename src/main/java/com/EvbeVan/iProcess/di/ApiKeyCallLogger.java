/*
 * Logs the given identifier at debug level as the last API call each time the Single it is
 * attached to is subscribed.
 */
package com.EvbeVan.iProcess.di;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

final class ApiKeyCallLogger<T> implements Consumer<Disposable> {
    final String $identifier;

    ApiKeyCallLogger(String v) {
        this.$identifier = v;
    }

    @Override
    public final void accept(Disposable d) {
        Timber.d("LastApiCall = " + $identifier);
    }
}
