/*
 * Gson fills subscriptions from the reply's "subscription" member through
 * ConvertsToListTypeAdapterFactory rather than default list handling. Parcelling keeps no data:
 * writeToParcel emits the marker 1, and createFromParcel rebuilds an empty SubscriptionsResponse
 * for any nonzero marker or returns null for 0.
 */
package com.EvbeVan.iProcess.data.remote.obj

import android.os.Parcel
import android.os.Parcelable
import com.EvbeVan.iProcess.data.remote.ConvertsToListTypeAdapterFactory
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

class SubscriptionsResponse : BaseResponse() {
    @SerializedName("subscription") @Expose @JsonAdapter(ConvertsToListTypeAdapterFactory::class)
    var subscriptions: List<Subscription>? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = object : Parcelable.Creator<SubscriptionsResponse?> {
            override fun createFromParcel(source: Parcel): SubscriptionsResponse? {
                // Only the marker is read, so the rebuilt object's subscriptions list is null even
                // if the parcelled one had entries.
                return if (source.readInt() != 0) SubscriptionsResponse() else null
            }

            override fun newArray(size: Int): Array<SubscriptionsResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
