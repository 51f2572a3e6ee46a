/*
 * Retrofit interface for one form-encoded POST endpoint that takes its fields as a map. The
 * companion builds those maps for the customer vault add, delete and update actions. Each builder
 * sets the customer_vault action and puts only the non-null arguments. It then appends
 * merchant-defined fields and returns a read-only copy.
 */
package com.EvbeVan.iProcess.data.remote

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Api for transaction based calls mostly using form parameters.
 */
interface TransactionApi {
    /**
     * Each map entry becomes one form field in the URL-encoded body.
     */
    @FormUrlEncoded
    @POST("api/transact.php")
    fun postTransaction(@FieldMap arguments: Map<String, String>): Single<ResponseBody>

    /**
     * Helper functions for creating URLEncoded list of params/args.
     */
    companion object{
        // This is the only builder that takes card number and expiry; no customer_vault_id is
        // sent, since the record does not exist yet.
        fun buildAddCustomerParams (
            ccNumber: String?,
            ccExp: String?,

            firstName:  String?,
            lastName: String?,
            address1: String?,
            city: String?,
            state: String?,
            zip: String?,
            country: String?,
            phone: String?,
            email: String?,

            merchantDefinedFieldsValues: Map<String, String>): Map<String, String> = hashMapOf<String, String>().apply {
                // The customer_vault value selects the vault operation for this request.
                put("customer_vault", "add_customer")
                // A null argument leaves its field out entirely, while an empty string is still
                // sent as an empty field.
                ccNumber?.let { put("ccnumber",      it) }
                ccExp?.let {    put("ccexp",         it) }

                firstName?.let {put("first_name",    it) }
                lastName?.let { put("last_name",     it) }
                address1?.let { put("address1",      it) }
                city?.let {     put("city",          it) }
                state?.let {    put("state",         it) }
                zip?.let {      put("zip",           it) }
                country?.let {  put("country",       it) }
                phone?.let {    put("phone",         it) }
                email?.let  {   put("email",         it) }

                // Each entry's key becomes a suffix, so key "3" with value "red" is sent as
                // merchant_defined_field_3=red.
                merchantDefinedFieldsValues.forEach {
                    put(String.format("merchant_defined_field_%s", it.key), it.value)
                }
        }.toMap()

        // Deleting needs only the action and the vault id of the customer.
        fun buildDeleteCustomerParams (customerId: String): Map<String, String> = hashMapOf<String, String>().apply {
            put("customer_vault", "delete_customer")
            put("customer_vault_id", customerId)
        }.toMap()

        // Unlike the add builder, this takes no card fields and sends customerId to pick the
        // existing record to change.
        fun buildUpdateCustomerParams(customerId: String,

                                      firstName:  String?,
                                      lastName: String?,
                                      address1: String?,
                                      city: String?,
                                      state: String?,
                                      zip: String?,
                                      country: String?,
                                      phone: String?,
                                      email: String?,

                                      merchantDefinedFieldsValues: Map<String, String>
        ): Map<String, String> = hashMapOf<String, String>().apply {
            put("customer_vault", "update_customer")
            put("customer_vault_id", customerId)

            // Only the fields passed as non-null are sent, so the others are left out of the
            // update request.
            firstName?.let { put("first_name",    it) }
            lastName?.let { put("last_name",     it) }
            address1?.let { put("address1",      it) }
            city?.let {     put("city",          it) }
            state?.let {    put("state",         it) }
            zip?.let {      put("zip",           it) }
            country?.let {  put("country",       it) }
            phone?.let {    put("phone",         it) }
            email?.let  {   put("email",         it) }

            // The key is formatted the same way as in buildAddCustomerParams, so a later entry
            // that produces the same name replaces the earlier one.
            merchantDefinedFieldsValues.forEach {
                put(String.format("merchant_defined_field_%s", it.key), it.value)
            }
        }.toMap()
    }
}
