/*
 * Accepts and drops the response body of each device licensing call made when the nickname
 * changes; nothing is read from it.
 */
package com.EvbeVan.iProcess.ui.main;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

final class IgnoreNicknameResponse<T> implements Consumer<ResponseBody> {
    public static final IgnoreNicknameResponse INSTANCE = new IgnoreNicknameResponse<>();

    IgnoreNicknameResponse() {
    }

    @Override
    public final void accept(ResponseBody response) {
    }
}
