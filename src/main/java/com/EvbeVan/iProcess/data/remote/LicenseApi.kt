/*
 * Retrofit interface for the license calls. One call posts a device license request as the body.
 * The other sends the old device id in the URL path to replace the stored id. Each call returns an
 * RxJava Single that emits one result or an error.
 */
package com.EvbeVan.iProcess.data.remote

import com.EvbeVan.iProcess.data.remote.request.DeviceLicenseRequest
import com.EvbeVan.iProcess.data.remote.request.DeviceProfileRequest
import com.EvbeVan.iProcess.data.remote.request.UpdateMobileTokenRequest
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface LicenseApi {
    /**
     * Register the device license
     */
    @POST("api/device_license.php")
    fun postDeviceLicense(@Body request: DeviceLicenseRequest): Single<ResponseBody>

    /**
     * Update the device id stored on the server
     */
    @POST("api/elnofen/update_device_id/{old_device_id}")
    fun updateDeviceId(@Path("old_device_id") oldDeviceId: String,
                       @Body request: UpdateMobileTokenRequest
    ): Single<DeviceProfileRequest>
}
