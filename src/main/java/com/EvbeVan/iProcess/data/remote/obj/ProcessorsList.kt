/*
 * Middle layer that holds the repeated processor entries and uses the same list adapter as
 * Processors.
 */
package com.EvbeVan.iProcess.data.remote.obj

import com.EvbeVan.iProcess.data.remote.ConvertsToListTypeAdapterFactory
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ProcessorsList(
    @JsonAdapter(ConvertsToListTypeAdapterFactory::class)
    @SerializedName("processor")
    var processor: List<Processor>? = null,
)
