/*
 * Logs the label it was built with, at debug level through Timber, each time a subscription
 * starts; TransactionRepository attaches it with doOnSubscribe.
 */
package com.EvbeVan.iProcess.di;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

final class LastApiCallLogger<T> implements Consumer<Disposable> {
    final String identifier;

    LastApiCallLogger(String str) {
        this.identifier = str;
    }

    @Override
    public final void accept(Disposable disposable) {
        Timber.d("LastApiCall = " + this.identifier);
    }
}
