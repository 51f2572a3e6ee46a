package com.EvbeVan.iProcess.data.remote.request;

import i.o.a.e_2;

/**
 * Each field starts as "", so none of them is null.
 */
public final class DeviceProfileRequest {
    @e_2(name = "device_id")
    private String deviceId = "";
    @e_2(name = "nick_name")
    private String nickName = "";
    @e_2(name = "swipe_id")
    private String swipeId = "";
}
