/*
 * Logs the identifier at debug level as the last API call whenever the device-license Single is
 * subscribed.
 */
package com.EvbeVan.iProcess.di;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

final class LicenseDeviceLogger<T> implements Consumer<Disposable> {
    final String $identifier;

    LicenseDeviceLogger(String v) {
        this.$identifier = v;
    }

    @Override
    public final void accept(Disposable d) {
        Timber.d("LastApiCall = " + $identifier);
    }
}
