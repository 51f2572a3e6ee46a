/*
 * Carries the login credentials and licence details for a device licence request, mapped to
 * hyphenated JSON names by Moshi's @Json annotations. Values are fixed at construction. equals,
 * hashCode and toString cover all six fields, in the style of a Kotlin data class.
 */
package com.EvbeVan.iProcess.data.remote.request;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceLicenseRequest {
    @Json(name = "api-key")
    private final String apiKey;
    @Json(name = "device-license")
    private final String deviceLicense;
    @Json(name = "license-type")
    private final String licenseType;
    @Json(name = "nickname")
    private final String nickname;
    @Json(name = "password")
    private final String password;
    @Json(name = "username")
    private final String username;

    public DeviceLicenseRequest(String username, String password, String apiKey, String licenseType, String deviceLicense, String nickname) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(licenseType, "licenseType");
        Intrinsics.checkParameterIsNotNull(deviceLicense, "deviceLicense");
        Intrinsics.checkParameterIsNotNull(nickname, "nickname");
        this.username = username;
        this.password = password;
        this.apiKey = apiKey;
        this.licenseType = licenseType;
        this.deviceLicense = deviceLicense;
        this.nickname = nickname;
    }

    /**
     * Kotlin default-argument constructor: bit 4 sets apiKey to null and bit 8 sets licenseType to
     * "mobile". A mask of 12 applies both defaults, and the other arguments are passed through
     * unchanged.
     */
    public DeviceLicenseRequest(String username, String password, String apiKey, String licenseType, String deviceLicense, String nickname, int defaultsMask, DefaultConstructorMarker marker) {
        this(username, password, (defaultsMask & 4) != 0 ? null : apiKey, (defaultsMask & 8) != 0 ? "mobile" : licenseType, deviceLicense, nickname);
    }

    /**
     * Two instances are equal only when all six fields match pairwise. areEqual treats two nulls
     * as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DeviceLicenseRequest) {
                DeviceLicenseRequest deviceLicenseRequest = (DeviceLicenseRequest) obj;
                if (Intrinsics.areEqual(this.username, deviceLicenseRequest.username) && Intrinsics.areEqual(this.password, deviceLicenseRequest.password) && Intrinsics.areEqual(this.apiKey, deviceLicenseRequest.apiKey) && Intrinsics.areEqual(this.licenseType, deviceLicenseRequest.licenseType) && Intrinsics.areEqual(this.deviceLicense, deviceLicenseRequest.deviceLicense) && Intrinsics.areEqual(this.nickname, deviceLicenseRequest.nickname)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in declaration order as h = h * 31 + fieldHash, with a null field
     * contributing 0. Equal objects therefore get equal hashes.
     */
    @Override
    public int hashCode() {
        String username = this.username;
        int nicknameHash = 0;
        int hashCode = (username != null ? username.hashCode() : 0) * 31;
        String password = this.password;
        int hashCode2 = (hashCode + (password != null ? password.hashCode() : 0)) * 31;
        String apiKey = this.apiKey;
        int hashCode3 = (hashCode2 + (apiKey != null ? apiKey.hashCode() : 0)) * 31;
        String licenseType = this.licenseType;
        int hashCode4 = (hashCode3 + (licenseType != null ? licenseType.hashCode() : 0)) * 31;
        String deviceLicense = this.deviceLicense;
        int hashCode5 = (hashCode4 + (deviceLicense != null ? deviceLicense.hashCode() : 0)) * 31;
        String nickname = this.nickname;
        if (nickname != null) {
            nicknameHash = nickname.hashCode();
        }
        return hashCode5 + nicknameHash;
    }

    @Override
    public String toString() {
        // The output includes the password and apiKey values as they are.
        return "DeviceLicenseRequest(username=" + this.username + ", password=" + this.password + ", apiKey=" + this.apiKey + ", licenseType=" + this.licenseType + ", deviceLicense=" + this.deviceLicense + ", nickname=" + this.nickname + ")";
    }
}
