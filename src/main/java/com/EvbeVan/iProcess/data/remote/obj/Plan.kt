/*
 * Holds a payment plan read by Gson from snake_case keys, with every field kept as a nullable
 * String. The companion constants give the values that payments and the frequency fields are
 * compared against.
 */
package com.EvbeVan.iProcess.data.remote.obj

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Plan(
    @SerializedName("plan_id")
    @Expose
    var id: String? = null,

    @SerializedName("plan_name")
    @Expose
    var name: String? = null,

    @SerializedName("plan_amount")
    @Expose
    var amount: String? = null,

    @SerializedName("plan_payments")
    @Expose
    var payments: String? = null,

    @SerializedName("day_frequency")
    @Expose
    var dayFrequency: String? = null,

    @SerializedName("month_frequency")
    @Expose
    var monthFrequency: String? = null,

    @SerializedName("day_of_month")
    @Expose
    var dayOfMonth: String? = null
)
{
    companion object {
        /**
         * Both spellings are defined so either form of the payments value can be matched.
         */
        const val PAYMENT_UNTIL_CANCELED = "until_canceled"
        const val PAYMENT_UNTIL_CANCELLED = "until_cancelled"
        /**
         * Both frequency constants are the same string "1", so either frequency field matches its
         * constant only when that field equals "1".
         */
        const val FREQUENCY_EVERY_MONTH = "1"
        const val FREQUENCY_EVERYDAY = "1"
    }
}
