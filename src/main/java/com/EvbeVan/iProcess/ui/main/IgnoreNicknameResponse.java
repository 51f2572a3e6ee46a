package com.EvbeVan.iProcess.ui.main;

import io.reactivex.functions.Consumer;

import n.j0;

/**
 * Discards the license update response; nothing runs on success.
 */
final class IgnoreNicknameResponse<T> implements Consumer<j0> {
    public static final IgnoreNicknameResponse INSTANCE = new IgnoreNicknameResponse<>();

    IgnoreNicknameResponse() {
    }

    @Override
    public final void accept(j0 response) {
    }
}
