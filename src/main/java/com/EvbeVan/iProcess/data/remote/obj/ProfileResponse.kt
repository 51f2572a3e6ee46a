/*
 * Gson maps the processors, merchant_defined_fields and gateway keys of a profile reply onto the
 * three nullable fields here.
 */
package com.EvbeVan.iProcess.data.remote.obj

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProfileResponse : BaseResponse() {

    @SerializedName("processors")
    var processors: Processors? = null

    @SerializedName("merchant_defined_fields")
    var merchantDefinedFields: ProfileMerchantDefinedFields? = null

    @Expose
    @SerializedName("gateway")
    var gateway: GateWay? = null

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProfileResponse> {
            // Reads the single marker int written by writeToParcel: a nonzero value gives a new
            // instance with all three fields null, and zero gives null.
            override fun createFromParcel(parcel: Parcel): ProfileResponse? {
                return when {
                    parcel.readInt() != 0 -> ProfileResponse()
                    else -> null
                }
            }

            override fun newArray(size: Int): Array<ProfileResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the marker 1 goes into the parcel; none of the fields are written.
        parcel.run { writeInt(1) }
    }
}
