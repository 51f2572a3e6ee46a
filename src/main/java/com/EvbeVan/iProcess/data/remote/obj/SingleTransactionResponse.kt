/*
 * Gson maps the reply's "transaction" member to remoteTransaction. The Parcelable methods write
 * only a marker value and carry none of the field data.
 */
package com.EvbeVan.iProcess.data.remote.obj

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SingleTransactionResponse : BaseResponse() {
    @SerializedName("transaction") @Expose
    var remoteTransaction: RemoteTransaction? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = object : Parcelable.Creator<SingleTransactionResponse> {
            override fun createFromParcel(source: Parcel): SingleTransactionResponse? {
                // writeToParcel always writes 1, so this returns a new instance whose
                // remoteTransaction is null; a 0 marker gives null.
                return if (source.readInt() != 0) SingleTransactionResponse() else null
            }

            override fun newArray(size: Int): Array<SingleTransactionResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
