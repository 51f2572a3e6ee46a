/*
 * Drops the result of the mobile token update call; the always-false filter ahead of it blocks
 * every id, so no value arrives here.
 */
package com.EvbeVan.iProcess.ui.main;

import com.EvbeVan.iProcess.data.remote.request.DeviceProfileRequest;

import io.reactivex.functions.Consumer;

final class IgnoreSaleResult<T> implements Consumer<DeviceProfileRequest> {
    public static final IgnoreSaleResult INSTANCE = new IgnoreSaleResult<>();

    IgnoreSaleResult() {
    }

    @Override
    public final void accept(DeviceProfileRequest deviceProfileRequest) {
    }
}
