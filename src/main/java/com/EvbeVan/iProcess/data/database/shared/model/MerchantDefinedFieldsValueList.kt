/*
 * Wraps merchant-defined field entries under the key field for Gson. That entry is read and
 * written through ConvertsToListTypeAdapterFactory instead of Gson's default list handling.
 */
package com.EvbeVan.iProcess.data.database.shared.model

import com.EvbeVan.iProcess.data.remote.ConvertsToListTypeAdapterFactory
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

class MerchantDefinedFieldsValueList(@Expose
                                     @JsonAdapter(ConvertsToListTypeAdapterFactory::class)
                                     @SerializedName("field") var field: List<com.EvbeVan.iProcess.data.database.shared.model.MerchantDefinedFieldsValue>? = null)
