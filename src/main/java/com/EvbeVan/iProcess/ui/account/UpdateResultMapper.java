/*
 * Maps a login response to UPDATE_SUCCESS when isError is false, otherwise to
 * UPDATE_ERROR_INVALID_CREDENTIALS. The untyped apply casts its input, so any other type throws
 * ClassCastException.
 */
package com.EvbeVan.iProcess.ui.account;

import com.EvbeVan.iProcess.data.remote.obj.ProfileResponse;

final class UpdateResultMapper<T, R> implements io.reactivex.functions.Function {
    public static final UpdateResultMapper instance = new UpdateResultMapper();

    public final AccountSubmitResult apply(ProfileResponse profileResponse) {
        return !profileResponse.isError() ? AccountSubmitResult.UPDATE_SUCCESS : AccountSubmitResult.UPDATE_ERROR_INVALID_CREDENTIALS;
    }

    @Override
    public Object apply(Object o) {
        return apply((ProfileResponse) o);
    }
}
