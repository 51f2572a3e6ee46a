/*
 * Discards errors from refreshProfile, such as firstOrError finding no account or the profile
 * request failing.
 */
package com.EvbeVan.iProcess.ui.main;

import io.reactivex.functions.Consumer;

final class IgnoreProfileError<T> implements Consumer<Throwable> {
    public static final IgnoreProfileError INSTANCE = new IgnoreProfileError<>();

    IgnoreProfileError() {
    }

    @Override
    public final void accept(Throwable it) {
    }
}
