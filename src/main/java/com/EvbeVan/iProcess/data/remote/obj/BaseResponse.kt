package com.EvbeVan.iProcess.data.remote.obj

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
open class BaseResponse : Parcelable {
    @Expose
    @SerializedName("error_response")
    internal var errorResponse: String? = null

    /**
     * True whenever the server sent error_response at all, whatever its content.
     */
    fun isError() = errorResponse != null

    override fun describeContents(): Int = 0

}
