/*
 * Holds a merchant-defined profile field that Gson reads and that also goes through Android
 * Parcels. The field's value is a list of strings.
 */
package com.EvbeVan.iProcess.data.remote.obj

import android.os.Parcel
import android.os.Parcelable
import com.EvbeVan.iProcess.data.remote.ConvertsToListTypeAdapterFactory
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ProfileMerchantDefinedField(
    @SerializedName("id")
    @Expose
    var id:String?=null,

    @SerializedName("type")
    @Expose
    var type:String?=null,

    @SerializedName("name")
    @Expose
    var name:String?=null,

    @Expose
    @JsonAdapter(ConvertsToListTypeAdapterFactory::class)
    @SerializedName("value")
    var value:List<String>?=null,

    ) : Parcelable {
    companion object{
        /**
         * These are the kinds that the type field can be compared against.
         */
        const val TEXT = "text"
        const val SELECT = "select"
        const val CHECKBOX = "checkbox"
        const val RADIO = "radio"
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileMerchantDefinedField> = object : Parcelable.Creator<ProfileMerchantDefinedField> {
            // The fields must be read in the same order writeToParcel writes them: id, type, name,
            // value.
            override fun createFromParcel(source: Parcel): ProfileMerchantDefinedField = ProfileMerchantDefinedField(
                source.readString(),
                source.readString(),
                source.readString(),
                source.createStringArrayList()
            )
            override fun newArray(size: Int): Array<ProfileMerchantDefinedField?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(type)
        writeString(name)
        // A null list is written as a marker that createStringArrayList reads back as null. A
        // non-null list comes back as an ArrayList.
        writeStringList(value)

    }
}
