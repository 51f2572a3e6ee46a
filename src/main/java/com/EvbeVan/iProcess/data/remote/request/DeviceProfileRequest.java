/*
 * Holds a device's id, nickname and swipe id under the JSON names device_id, nick_name and
 * swipe_id, each starting as an empty string.
 */
package com.EvbeVan.iProcess.data.remote.request;

import com.squareup.moshi.Json;

public final class DeviceProfileRequest {
    @Json(name = "device_id")
    private String deviceId = "";
    @Json(name = "nick_name")
    private String nickName = "";
    @Json(name = "swipe_id")
    private String swipeId = "";
}
