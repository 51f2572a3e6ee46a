/*
 * Discards errors from the device licensing stream that follows nickname changes; after one, later
 * nickname changes are not sent.
 */
package com.EvbeVan.iProcess.ui.main;

import io.reactivex.functions.Consumer;

final class IgnoreNicknameError<T> implements Consumer<Throwable> {
    public static final IgnoreNicknameError INSTANCE = new IgnoreNicknameError<>();

    IgnoreNicknameError() {
    }

    @Override
    public final void accept(Throwable e) {
    }
}
