/*
 * Holds the recurring plans list that Gson reads from the plan key, with
 * ConvertsToListTypeAdapterFactory applied to that field.
 */
package com.EvbeVan.iProcess.data.remote.obj

import android.os.Parcel
import android.os.Parcelable

import com.EvbeVan.iProcess.data.remote.ConvertsToListTypeAdapterFactory
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

class RecurringPlansResponse : BaseResponse() {
    @Expose
    @SerializedName("plan")
    @JsonAdapter(ConvertsToListTypeAdapterFactory::class)
    var recurringPlans: List<Plan>? = null


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecurringPlansResponse> {
            // A nonzero marker gives a new instance whose recurringPlans is null, and zero gives
            // null, so plans never cross a parcel.
            override fun createFromParcel(parcel: Parcel): RecurringPlansResponse? {
                return when {
                    parcel.readInt() != 0 -> RecurringPlansResponse()
                    else -> null
                }
            }

            override fun newArray(size: Int): Array<RecurringPlansResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes just the marker 1, matching the single readInt in createFromParcel.
        parcel.run { writeInt(1) }
    }
}
