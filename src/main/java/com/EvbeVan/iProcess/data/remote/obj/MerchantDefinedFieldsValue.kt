/*
 * Gson model for one merchant-defined field entry, pairing its "id" with its "content" text.
 */
package com.EvbeVan.iProcess.data.remote.obj

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MerchantDefinedFieldsValue(
    @Expose
    @SerializedName("content")
    var content: String? = null,
    @Expose
    @SerializedName("id")
    var id: String? = null
)
