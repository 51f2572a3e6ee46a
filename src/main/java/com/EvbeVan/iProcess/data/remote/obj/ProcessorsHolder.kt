/*
 * Outer wrapper that matches the processors element around the processor list.
 */
package com.EvbeVan.iProcess.data.remote.obj

import com.google.gson.annotations.SerializedName

data class ProcessorsHolder(
    @SerializedName("processors")
    var processors: ProcessorsList? = null
)
