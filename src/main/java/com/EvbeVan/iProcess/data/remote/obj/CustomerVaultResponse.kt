/*
 * Models the customer-vault reply. Gson fills customerList from "customer_vault", and the
 * "customer" and "merchant_defined_field" entries are read through
 * ConvertsToListTypeAdapterFactory. Each Customer holds flat string fields, and merchantToMap
 * turns its merchant-defined values into an id-to-content map. The outer class declares no parcel
 * fields of its own, so it inherits BaseResponse's empty writeToParcel and customerList is not
 * written to a parcel.
 */
package com.EvbeVan.iProcess.data.remote.obj

import com.EvbeVan.iProcess.data.remote.ConvertsToListTypeAdapterFactory
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
class CustomerVaultResponse : BaseResponse() {
    @SerializedName("customer_vault")
    var customerList: CustomerList? = null

    /**
     * Wrapper for the "customer" entry; list stays null when that key is absent.
     */
    class CustomerList {
        @Expose
        @JsonAdapter(ConvertsToListTypeAdapterFactory::class)
        @SerializedName("customer")
        var list: List<Customer>? = null

    }

    /**
     * One merchant-defined entry inside a customer, pairing an "id" with its "content".
     */
    class MerchantDefinedFieldsValue(
            @Expose
            @SerializedName("content")
            var content: String? = null,
            @Expose
            @SerializedName("id")
            var id: String? = null
    )

    class Customer {
        @Expose
        @SerializedName("customer_vault_id")
        var id: String? = null

        @Expose
        @SerializedName("first_name")
        var firstName: String? = null

        @Expose
        @SerializedName("last_name")
        var lastName: String? = null

        @Expose
        @SerializedName("address_1")
        var address1: String? = null

        @Expose
        @SerializedName("address_2")
        var address2: String? = null

        @Expose
        @SerializedName("company")
        var company: String? = null

        @Expose
        @SerializedName("city")
        var city: String? = null

        @Expose
        @SerializedName("state")
        var state: String? = null

        @Expose
        @SerializedName("country")
        var country: String? = null

        @Expose
        @SerializedName("phone")
        var phone: String? = null

        @Expose
        @SerializedName("cc_number")
        var ccNumber: String? = null

        @Expose
        @SerializedName("cc_exp")
        var ccExp: String? = null

        @Expose
        @SerializedName("postal_code")
        var zip: String? = null

        @Expose
        @SerializedName("email")
        var email: String? = null

        @Expose
        @SerializedName("created")
        var created: String? = null
        @Expose
        @SerializedName("updated")
        var updated: String? = null
        @JsonAdapter(ConvertsToListTypeAdapterFactory::class)
        @SerializedName("merchant_defined_field")
        var merchantDefinedFieldsValues: List<MerchantDefinedFieldsValue>? = null

        /**
         * A null id is mapped to "" and then dropped by the isNotEmpty filter, as is an empty id,
         * while null content is kept. A later duplicate id overwrites the earlier value but keeps
         * the first key's position in the LinkedHashMap. For example, [("1","a"), (null,"b"),
         * ("1","c")] gives {1=c}. A null list yields a new empty mutable map.
         */
        fun merchantToMap(): MutableMap<String, String?> = merchantDefinedFieldsValues?.map { merchant -> Pair(merchant.id ?: "", merchant.content) }?.filter { pair -> pair.first.isNotEmpty() }?.toMap(LinkedHashMap()) ?: mutableMapOf()

        override fun toString(): String {
            return "Customer(id=$id, firstName=$firstName, lastName=$lastName, address1=$address1, address2=$address2, company=$company, city=$city, state=$state, country=$country, phone=$phone, ccNumber=$ccNumber, ccExp=$ccExp, zip=$zip, email=$email, created=$created, updated=$updated, merchantDefinedFieldsValues=$merchantDefinedFieldsValues)"
        }


    }
}
