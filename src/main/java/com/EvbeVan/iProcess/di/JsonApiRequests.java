/*
 * Wraps LicenseApi calls in Singles that log the identifier through doOnSubscribe when a caller
 * subscribes. Every reference argument is null-checked before the request is built. The identifier
 * is used only for logging and never sent.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.LicenseApi;
import com.EvbeVan.iProcess.data.remote.request.DeviceLicenseRequest;
import com.EvbeVan.iProcess.data.remote.request.DeviceProfileRequest;
import com.EvbeVan.iProcess.data.remote.request.UpdateMobileTokenRequest;
import io.reactivex.Single;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.ResponseBody;

public final class JsonApiRequests {
    private final LicenseApi jsonApiService;

    /**
     * Only the constructor sets jsonApiService, after rejecting null, and both request methods
     * read it.
     */
    public JsonApiRequests(LicenseApi jsonApiService) {
        Intrinsics.checkParameterIsNotNull(jsonApiService, "jsonApiService");
        this.jsonApiService = jsonApiService;
    }

    public final Single<ResponseBody> licenseDevice(DeviceLicenseRequest request, String identifier) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");
        // The raw ResponseBody is returned, so the caller must read and close it.
        return jsonApiService
                .postDeviceLicense(request)
                .doOnSubscribe(new LicenseDeviceLogger<>(identifier));
    }

    public final Single<DeviceProfileRequest> updateMobileToken(String oldDeviceId, UpdateMobileTokenRequest request, String identifier) {
        Intrinsics.checkParameterIsNotNull(oldDeviceId, "oldDeviceId");
        Intrinsics.checkParameterIsNotNull(request, "request");
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");
        // oldDeviceId and request are forwarded in that order to updateDeviceId, whose response is
        // typed as DeviceProfileRequest.
        return jsonApiService
                .updateDeviceId(oldDeviceId, request)
                .doOnSubscribe(new UpdateMobileTokenLogger<>(identifier));
    }
}
