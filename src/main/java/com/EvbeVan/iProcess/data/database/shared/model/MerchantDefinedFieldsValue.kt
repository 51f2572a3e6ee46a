/*
 * Holds one merchant-defined field as an id and content pair, which Gson reads and writes under
 * the keys id and content.
 */
package com.EvbeVan.iProcess.data.database.shared.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MerchantDefinedFieldsValue(@Expose
                                 @SerializedName("id") var id: String? = null,
                                 @Expose
                                 @SerializedName("content") var content: String? = null)
