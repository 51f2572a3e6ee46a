/*
 * Keeps a profile's merchant-defined fields as a nullable mutable list and converts them between
 * XML text, Gson-mapped objects and Android parcels. parseString turns XML into JSON, maps that
 * onto MerchantDefinedFieldsValueHolder and copies out the inner field list. convertToXml wraps
 * the list in a new holder and renders it back to XML. The parcel methods share one layout: a
 * presence flag, an element count, then each element in list order.
 */
package com.EvbeVan.iProcess.data.remote.obj

import android.os.Parcel
import android.os.Parcelable

import com.EvbeVan.iProcess.data.remote.ConvertsToListTypeAdapterFactory
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import com.google.gson.GsonBuilder

import jsonjava.json.JSONObject
import jsonjava.json.XML

data class ProfileMerchantDefinedFields(

        @SerializedName("field")
        @JsonAdapter(ConvertsToListTypeAdapterFactory::class)
        var merchantDefinedFields: MutableList<ProfileMerchantDefinedField>? = null

) : Parcelable {


    companion object {
        // Converts the XML to JSON and maps it onto the value holder; any failure yields an empty instance
        fun parseString(merchantDefinedFieldsXml: String): ProfileMerchantDefinedFields {
            return when {
                // An empty string skips parsing and gives an instance with a null list, the same
                // result as a parse failure.
                merchantDefinedFieldsXml.isEmpty() -> ProfileMerchantDefinedFields()
                else -> try {
                    val response = XML.toJSONObject(
                            merchantDefinedFieldsXml)
                    // Lenient mode lets Gson accept JSON text that strict parsing would reject.
                    val valueHolder = GsonBuilder().setLenient().create()
                            .fromJson(response.toString(), MerchantDefinedFieldsValueHolder::class.java)
                    // If the wrapper or its field entry is missing, the list stays null; otherwise
                    // it is copied into a new mutable list.
                    ProfileMerchantDefinedFields(valueHolder.merchant_defined_fields?.field?.toMutableList())
                } catch (e: Exception) {
                    ProfileMerchantDefinedFields()
                }
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProfileMerchantDefinedFields> {
            override fun createFromParcel(parcel: Parcel): ProfileMerchantDefinedFields {
                return ProfileMerchantDefinedFields(
                        merchantDefinedFields = when {
                            // Mirrors writeToParcel: a nonzero flag means a count and that many
                            // elements follow, while zero means the list was null and nothing more
                            // is read.
                            parcel.readInt() != 0 -> mutableListOf<ProfileMerchantDefinedField>().also { arrayList ->
                                (0 until parcel.readInt())
                                        .map {
                                            arrayList.add(ProfileMerchantDefinedField.CREATOR.createFromParcel(parcel))
                                        }
                            }
                            else -> null
                        }
                )
            }

            override fun newArray(size: Int): Array<ProfileMerchantDefinedFields?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val merchantDefinedFields = this.merchantDefinedFields
        parcel.run {
            when {
                // Writing 1 before the size lets the reader tell a null list apart from an empty
                // one.
                merchantDefinedFields != null -> {
                    writeInt(1)
                    writeInt(merchantDefinedFields.size)
                    merchantDefinedFields.forEach { it.writeToParcel(this, 0) }
                }
                else -> writeInt(0)
            }
        }
    }

    fun convertToXml(): String {
        val merchantDefinedFields = this.merchantDefinedFields
        // A null list gives an empty string, while an empty list still goes through the holder and
        // the XML rendering.
        return if (merchantDefinedFields != null) {
            val merchantDefined = MerchantDefinedFieldsValueHolder()
            val valueList = MerchantDefinedFieldsValueList(merchantDefinedFields)
            merchantDefined.merchant_defined_fields = valueList

            JSONObject(merchantDefined.merchant_defined_fields)
            XML.toString(
                    JSONObject(merchantDefined)) ?: ""
        } else {
            ""
        }
    }
}
