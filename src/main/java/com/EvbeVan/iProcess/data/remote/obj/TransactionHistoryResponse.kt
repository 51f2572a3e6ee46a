/*
 * Gson fills list from the reply's "transaction" member through ConvertsToListTypeAdapterFactory.
 * Parcelling writes only the marker 1, and the creator turns any nonzero marker into a new
 * instance with no data.
 */
package com.EvbeVan.iProcess.data.remote.obj

import android.os.Parcel
import android.os.Parcelable
import com.EvbeVan.iProcess.data.remote.ConvertsToListTypeAdapterFactory
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

class TransactionHistoryResponse() : BaseResponse() {
    @SerializedName("transaction") @JsonAdapter(ConvertsToListTypeAdapterFactory::class)
    var list: List<RemoteTransaction>? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = object : Parcelable.Creator<TransactionHistoryResponse> {
            override fun createFromParcel(source: Parcel): TransactionHistoryResponse? {
                // A marker of 0 yields null, and any other value yields an object whose list is
                // null, since nothing else is read.
                return if (source.readInt() != 0) TransactionHistoryResponse() else null
            }

            override fun newArray(size: Int): Array<TransactionHistoryResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
