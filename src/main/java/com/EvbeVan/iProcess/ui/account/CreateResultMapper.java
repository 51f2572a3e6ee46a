/*
 * Maps a login response to CREATE_SUCCESS when isError is false, otherwise to
 * CREATE_ERROR_INVALID_CREDENTIALS. The untyped apply casts its input, so any other type throws
 * ClassCastException.
 */
package com.EvbeVan.iProcess.ui.account;

import com.EvbeVan.iProcess.data.remote.obj.ProfileResponse;

final class CreateResultMapper<T, R> implements io.reactivex.functions.Function {
    public static final CreateResultMapper instance = new CreateResultMapper();

    public final AccountSubmitResult apply(ProfileResponse profileResponse) {
        return !profileResponse.isError() ? AccountSubmitResult.CREATE_SUCCESS : AccountSubmitResult.CREATE_ERROR_INVALID_CREDENTIALS;
    }

    @Override
    public Object apply(Object o) {
        return apply((ProfileResponse) o);
    }
}
