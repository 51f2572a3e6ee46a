/*
 * Holds a processor record for Gson. Unlike the other fields, required_fields has no @Expose, so a
 * Gson that keeps only exposed fields skips it.
 */
package com.EvbeVan.iProcess.data.remote.obj

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Processor(
    @SerializedName("id")
    @Expose
    var id: String? = null,

    @SerializedName("type")
    @Expose
    var type: String? = null,

    @SerializedName("platform")
    @Expose
    var platform: String? = null,

    @SerializedName("required_fields")
    var required_fields: RequiredField? = null,
)
{
    companion object{
        /**
         * These are the codes that the type field is matched against.
         */
        const val TYPE_CS = "cs"
        const val TYPE_CC = "cc"
    }
}
