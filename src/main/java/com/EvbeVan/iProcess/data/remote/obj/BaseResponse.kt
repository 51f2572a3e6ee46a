/*
 * Base type for server responses. Gson fills errorResponse from the "error_response" key and
 * isError reports whether it was set. The hand-written Parcelable code writes and reads nothing,
 * so a parceled BaseResponse comes back with errorResponse null.
 */
package com.EvbeVan.iProcess.data.remote.obj

import android.os.Parcel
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
     * Only null counts as success; any parsed error_response value marks an error, whatever its
     * content.
     */
    fun isError() = errorResponse != null

    override fun describeContents(): Int = 0

    // As with @Parcelize, only primary-constructor properties are parceled, and this class has none.
    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BaseResponse> {
            override fun createFromParcel(source: Parcel) = BaseResponse()

            override fun newArray(size: Int): Array<BaseResponse?> = arrayOfNulls(size)
        }
    }

}
