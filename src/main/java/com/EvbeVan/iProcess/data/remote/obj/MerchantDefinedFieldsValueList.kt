/*
 * Holds the "field" entries as ProfileMerchantDefinedField objects. They are parceled as a
 * presence flag, then an element count, then each element's own parcel form in list order.
 */
package com.EvbeVan.iProcess.data.remote.obj

import android.os.Parcel
import android.os.Parcelable
import com.EvbeVan.iProcess.data.remote.ConvertsToListTypeAdapterFactory
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MerchantDefinedFieldsValueList(@JsonAdapter(ConvertsToListTypeAdapterFactory::class)
                                          @SerializedName("field")
                                          var field: List<ProfileMerchantDefinedField>? = null) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The count is written only when the list exists, so a null list costs just the flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (field != null) 1 else 0)
        field?.let { fields ->
            dest.writeInt(fields.size)
            fields.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MerchantDefinedFieldsValueList> {
            // Reads the count and then calls the element CREATOR that many times in order. For
            // example, flag 1 and count 2 reads two elements, while flag 0 yields null and reads
            // no count. An empty list writes flag 1 and count 0 and comes back empty, not null.
            override fun createFromParcel(source: Parcel) = MerchantDefinedFieldsValueList(
                    if (source.readInt() != 0) List(source.readInt()) { ProfileMerchantDefinedField.CREATOR.createFromParcel(source) } else null)

            override fun newArray(size: Int): Array<MerchantDefinedFieldsValueList?> = arrayOfNulls(size)
        }
    }
}
