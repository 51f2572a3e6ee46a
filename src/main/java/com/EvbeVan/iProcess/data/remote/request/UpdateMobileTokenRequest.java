/*
 * Carries a username, password and new device id for a mobile token update, serialised by Moshi.
 * Every constructor path ends in the checked three-argument constructor, which keeps all fields
 * non-null. equals, hashCode and toString cover all three fields.
 */
package com.EvbeVan.iProcess.data.remote.request;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateMobileTokenRequest {
    @Json(name = "id")
    private String newDeviceId;
    @Json(name = "password")
    private String password;
    @Json(name = "username")
    private String username;

    public UpdateMobileTokenRequest() {
        // Mask 7 sets bits 1, 2 and 4, so all three fields default to empty strings and the null
        // arguments are never used.
        this(null, null, null, 7, null);
    }

    public UpdateMobileTokenRequest(String username, String password, String newDeviceId) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(newDeviceId, "newDeviceId");
        this.username = username;
        this.password = password;
        this.newDeviceId = newDeviceId;
    }

    /**
     * Bit 1 defaults username, bit 2 defaults password and bit 4 defaults newDeviceId, each to an
     * empty string. For example, a mask of 2 keeps the given username and newDeviceId and sends an
     * empty password.
     */
    public UpdateMobileTokenRequest(String username, String password, String newDeviceId, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? "" : username, (defaultsMask & 2) != 0 ? "" : password, (defaultsMask & 4) != 0 ? "" : newDeviceId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UpdateMobileTokenRequest) {
                UpdateMobileTokenRequest updateMobileTokenRequest = (UpdateMobileTokenRequest) obj;
                if (Intrinsics.areEqual(this.username, updateMobileTokenRequest.username) && Intrinsics.areEqual(this.password, updateMobileTokenRequest.password) && Intrinsics.areEqual(this.newDeviceId, updateMobileTokenRequest.newDeviceId)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String username = this.username;
        int newDeviceIdHash = 0;
        int hashCode = (username != null ? username.hashCode() : 0) * 31;
        String password = this.password;
        int hashCode2 = (hashCode + (password != null ? password.hashCode() : 0)) * 31;
        String newDeviceId = this.newDeviceId;
        if (newDeviceId != null) {
            newDeviceIdHash = newDeviceId.hashCode();
        }
        return hashCode2 + newDeviceIdHash;
    }

    @Override
    public String toString() {
        return "UpdateMobileTokenRequest(username=" + this.username + ", password=" + this.password + ", newDeviceId=" + this.newDeviceId + ")";
    }
}
