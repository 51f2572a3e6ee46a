/*
 * Holds the "required_field" member of a remote JSON reply as a nullable list of strings, which
 * Gson reads through ConvertsToListTypeAdapterFactory.
 */
package com.EvbeVan.iProcess.data.remote.obj

import com.EvbeVan.iProcess.data.remote.ConvertsToListTypeAdapterFactory
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class RequiredField(
    @SerializedName("required_field")  @JsonAdapter(ConvertsToListTypeAdapterFactory::class)
    var required_field: List<String>?
)
