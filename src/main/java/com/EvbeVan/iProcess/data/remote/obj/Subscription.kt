/*
 * Holds one subscription record as Gson reads it from JSON, with each property bound to its JSON
 * key through @SerializedName. Every property is nullable and defaults to null, so a key missing
 * from the payload leaves its property null. Counts, charge dates and amounts stay strings as
 * received, and callers must parse them. The merchant_defined_field entry goes through
 * ConvertsToListTypeAdapterFactory before landing in a list, and merchantToMap flattens that list
 * into id-to-content pairs.
 */
package com.EvbeVan.iProcess.data.remote.obj

import com.EvbeVan.iProcess.data.remote.ConvertsToListTypeAdapterFactory
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * which lets Gson create the object without calling it with all arguments.
 */
data class Subscription (
        @SerializedName("subscription_id")
        @Expose
        var id: String? = null,

        @SerializedName("plan")
        @Expose
        var plan: Plan? = null,

        @SerializedName("next_charge_date")
        @Expose
        var nextChargeDate: String? = null,

        @SerializedName("completed_payments")
        @Expose
        var completedPayments: String? = null,

        @SerializedName("attempted_payments")
        @Expose
        var attemptedPayments: String? = null,

        @SerializedName("remaining_payments")
        @Expose
        var remainingPayments: String? = null,

        @SerializedName("ponumber")
        @Expose
        var poNumber: String? = null,

        @SerializedName("orderid")
        @Expose
        var orderId: String? = null,

        @SerializedName("order_description")
        @Expose
        var orderDescription: String? = null,

        @SerializedName("shipping")
        @Expose
        var shipping: String? = null,

        @SerializedName("tax")
        @Expose
        var tax: String? = null,

        @SerializedName("first_name")
        @Expose
        var firstName: String? = null,

        @SerializedName("last_name")
        @Expose
        var lastName: String? = null,

        @SerializedName("address_1")
        @Expose
        var address1: String? = null,

        @SerializedName("address_2")
        @Expose
        var address2: String? = null,

        @SerializedName("company")
        @Expose
        var company: String? = null,

        @SerializedName("city")
        @Expose
        var city: String? = null,

        @SerializedName("state")
        @Expose
        var state: String? = null,

        @SerializedName("postal_code")
        @Expose
        var zip: String? = null,

        @SerializedName("country")
        @Expose
        var country: String? = null,

        @SerializedName("email")
        @Expose
        var email: String? = null,

        @SerializedName("phone")
        @Expose
        var phone: String? = null,

        @SerializedName("fax")
        @Expose
        var fax: String? = null,

        @SerializedName("cell_phone")
        @Expose
        var cellPhone: String? = null,

        @SerializedName("customertaxid")
        @Expose
        var customerTaxId: String? = null,

        @SerializedName("website")
        @Expose
        var website: String? = null,

        @SerializedName("cc_number")
        @Expose
        var ccNumber: String? = null,

        @SerializedName("cc_hash")
        @Expose
        var ccHash: String? = null,

        @SerializedName("cc_exp")
        @Expose
        var ccExp: String? = null,

        @SerializedName("cc_start_date")
        @Expose
        var ccStartDate: String? = null,

        @SerializedName("cc_issue_number")
        @Expose
        var ccIssueNumber: String? = null,

        @SerializedName("cc_bin")
        @Expose
        var ccBin: String? = null,

        @SerializedName("processor_id")
        @Expose
        var processorId: String? = null,

        @SerializedName("merchant_defined_field")
        @JsonAdapter(ConvertsToListTypeAdapterFactory::class)
        @Expose
        var merchantDefinedFieldsValues: List<MerchantDefinedFieldsValue>? = null
){
    // Builds a fresh map on each call from the current list, so later edits to
    // merchantDefinedFieldsValues show up in the next result and not in maps already returned.
    fun merchantToMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        // A null list gives an empty map rather than null, so callers never need a null check on
        // the result.
        merchantDefinedFieldsValues?.let {
            for (field in it) {
                // An entry is kept only when both its id and its content are non-null and
                // non-empty. For example, entries (id "1", "a"), (id "", "b") and (id "2", null)
                // yield {"1"="a"}.
                field.id?.let { id ->
                    if(id.isNotEmpty()) {
                        field.content?.let { content ->
                            if(content.isNotEmpty()) {
                                // A repeated id overwrites the earlier value, so the last matching
                                // entry in list order wins. For example, (id "1", "a") followed by
                                // (id "1", "c") gives {"1"="c"}.
                                map[id] = content
                            }
                        }
                    }
                }
            }
        }
        // The map is mutable underneath but handed out as a read-only Map.
        return map
    }
}
