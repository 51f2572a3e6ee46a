package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.LicenseApi;
import com.EvbeVan.iProcess.data.remote.request.DeviceLicenseRequest;
import com.EvbeVan.iProcess.data.remote.request.DeviceProfileRequest;
import com.EvbeVan.iProcess.data.remote.request.UpdateMobileTokenRequest;

/**
 * Wraps LicenseApi the same way ApiRequests wraps ReportApi. Each call is chained with a logger
 * that records identifier as LastApiCall.
 */
public final class JsonApiRequests {
    private final LicenseApi jsonApiService;

    public JsonApiRequests(LicenseApi jsonApiService) {
        kotlin.f0.d.j.c(jsonApiService, "jsonApiService");
        this.jsonApiService = jsonApiService;
    }

    public final l.a.v<n.j0> licenseDevice(DeviceLicenseRequest request, String identifier) {
        kotlin.f0.d.j.c(request, "request");
        kotlin.f0.d.j.c(identifier, "identifier");
        return jsonApiService
                .postDeviceLicense(request)
                .j(new LicenseDeviceLogger<>(identifier));
    }

    /**
     * oldDeviceId picks the record to update and request carries the new data. The result type is
     * DeviceProfileRequest, as LicenseApi.updateDeviceId declares.
     */
    public final l.a.v<DeviceProfileRequest> updateMobileToken(String oldDeviceId, UpdateMobileTokenRequest request, String identifier) {
        kotlin.f0.d.j.c(oldDeviceId, "oldDeviceId");
        kotlin.f0.d.j.c(request, "request");
        kotlin.f0.d.j.c(identifier, "identifier");
        return jsonApiService
                .updateDeviceId(oldDeviceId, request)
                .j(new UpdateMobileTokenLogger<>(identifier));
    }
}
