package com.EvbeVan.iProcess.data.remote.obj

import android.os.Parcelable
import com.EvbeVan.iProcess.data.remote.ConvertsToListTypeAdapterFactory
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The property keeps the JSON key's snake_case name, so Kotlin callers must use
 * merchant_defined_fields as written.
 */
@Parcelize
data class MerchantDefinedFieldsValueHolder(@JsonAdapter(ConvertsToListTypeAdapterFactory::class)
                                            @SerializedName("merchant_defined_fields")
                                            var merchant_defined_fields: MerchantDefinedFieldsValueList? = null) : Parcelable
