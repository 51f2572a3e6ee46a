/*
 * Gateway branding and contact details parsed from JSON. The value can be passed between Android
 * components as a Parcelable made of five nullable strings.
 */
package com.EvbeVan.iProcess.data.remote.obj

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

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

) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order here is the parcel format: company, email, phone, url, primaryColor.
     * createFromParcel must read the strings in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(company)
        dest.writeString(email)
        dest.writeString(phone)
        dest.writeString(url)
        dest.writeString(primaryColor)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GateWay> {
            // Reads the strings back in constructor order. Reordering either side, or adding a
            // property without updating both, shifts values into the wrong fields.
            override fun createFromParcel(source: Parcel) =
                    GateWay(source.readString(), source.readString(), source.readString(), source.readString(), source.readString())

            override fun newArray(size: Int): Array<GateWay?> = arrayOfNulls(size)
        }
    }
}
