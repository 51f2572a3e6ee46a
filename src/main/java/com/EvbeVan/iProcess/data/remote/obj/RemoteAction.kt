/*
 * One remote action record that Gson maps from the amount, action_type, date, success and source
 * keys, all stored as strings; amount defaults to "0.00" and the others to null.
 */
package com.EvbeVan.iProcess.data.remote.obj

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteAction(

        @Expose
        @SerializedName("amount")
        var amount: String? = "0.00",

        @Expose
        @SerializedName("action_type")
        var actionType: String? = null,

        @Expose
        @SerializedName("date")
        var date: String? = null,

        @Expose
        @SerializedName("success")
        var success: String? = null,

        @Expose
        @SerializedName("source")
        var source: String? = null
)
