/*
 * Carries the session API key parsed from "session_api_key". Its parcel form is just that one
 * string, written by writeToParcel and read back by CREATOR, so the inherited errorResponse does
 * not survive parceling.
 */
package com.EvbeVan.iProcess.data.remote.obj

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetApiKeyResponse(
        @Expose
        @SerializedName("session_api_key")
        var apiKey: String? = null

) : BaseResponse(), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(apiKey)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GetApiKeyResponse> {
            override fun createFromParcel(source: Parcel) = GetApiKeyResponse(source.readString())

            override fun newArray(size: Int): Array<GetApiKeyResponse?> = arrayOfNulls(size)
        }
    }
}
