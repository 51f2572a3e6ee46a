package com.EvbeVan.iProcess.data.remote.obj

import android.os.Parcelable
import com.EvbeVan.iProcess.data.remote.ConvertsToListTypeAdapterFactory
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * field is null when the JSON has no "field" key, so callers must check for null as well as empty.
 */
@Parcelize
data class MerchantDefinedFieldsValueList(@JsonAdapter(ConvertsToListTypeAdapterFactory::class)
                                          @SerializedName("field")
                                          var field: List<ProfileMerchantDefinedField>? = null) : Parcelable
