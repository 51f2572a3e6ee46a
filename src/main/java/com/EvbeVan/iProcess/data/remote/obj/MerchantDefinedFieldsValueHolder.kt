/*
 * Wraps the "merchant_defined_fields" object, read through ConvertsToListTypeAdapterFactory, in a
 * Parcelable holder. writeToParcel and CREATOR share a nullable encoding: an int flag of 1 or 0
 * comes first. Only when the flag is 1 does the nested MerchantDefinedFieldsValueList's own parcel
 * form follow.
 */
package com.EvbeVan.iProcess.data.remote.obj

import android.os.Parcel
import android.os.Parcelable
import com.EvbeVan.iProcess.data.remote.ConvertsToListTypeAdapterFactory
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MerchantDefinedFieldsValueHolder(@JsonAdapter(ConvertsToListTypeAdapterFactory::class)
                                            @SerializedName("merchant_defined_fields")
                                            var merchant_defined_fields: MerchantDefinedFieldsValueList? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (merchant_defined_fields != null) 1 else 0)
        merchant_defined_fields?.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MerchantDefinedFieldsValueHolder> {
            // The flag must be read before delegating, because the nested CREATOR consumes the
            // bytes after it. Any nonzero flag triggers the nested read, and 0 gives null without
            // reading further.
            override fun createFromParcel(source: Parcel) = MerchantDefinedFieldsValueHolder(
                    if (source.readInt() != 0) MerchantDefinedFieldsValueList.CREATOR.createFromParcel(source) else null)

            override fun newArray(size: Int): Array<MerchantDefinedFieldsValueHolder?> = arrayOfNulls(size)
        }
    }
}
