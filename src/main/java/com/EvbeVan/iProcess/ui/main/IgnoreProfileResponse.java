/*
 * Drops the profile response at the end of refreshProfile; by then doOnSuccess has already saved
 * it through saveProfileAccount.
 */
package com.EvbeVan.iProcess.ui.main;

import com.EvbeVan.iProcess.data.remote.obj.ProfileResponse;

import io.reactivex.functions.Consumer;

final class IgnoreProfileResponse<T> implements Consumer<ProfileResponse> {
    public static final IgnoreProfileResponse INSTANCE = new IgnoreProfileResponse<>();

    IgnoreProfileResponse() {
    }

    @Override
    public final void accept(ProfileResponse profileResponse) {
    }
}
