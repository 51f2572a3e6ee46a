package com.EvbeVan.iProcess.data.remote.obj

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * As a data class, equality and copy() cover all five fields. All of them default to null when
 * their key is missing.
 */
@Parcelize
data class GateWay(

        @Expose
        @SerializedName("company")
        var company: String? = null,

        @Expose
        @SerializedName("email")
        var email: String? = null,

        @Expose
        @SerializedName("phone")
        var phone: String? = null,

        @Expose
        @SerializedName("url")
        var url: String? = null,

        @Expose
        @SerializedName("primary_color")
        var primaryColor: String? = null

) : Parcelable
