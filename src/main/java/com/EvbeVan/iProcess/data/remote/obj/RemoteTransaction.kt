/*
 * Maps a remote transaction's JSON record onto a Kotlin data class through Gson annotations,
 * binding each property to its snake_case key. Nested merchant-defined fields are held as a list
 * of id/content pairs, which merchantDefinedFieldMap flattens into a lookup keyed by id. Those
 * pairs can also be written to an Android Parcel and rebuilt from one by a hand-written creator
 * that reads in the same order the writer writes.
 */
package com.EvbeVan.iProcess.data.remote.obj

import android.os.Parcel
import android.os.Parcelable

import com.EvbeVan.iProcess.data.remote.ConvertsToListTypeAdapterFactory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Name, address and city default to empty strings and tax defaults to "0.0", while every other
 * property defaults to null, so only the nullable ones need null checks.
 */
data class RemoteTransaction(
    @Expose
    @SerializedName("transaction_id")
    var transactionId: String? = null,

    @Expose
    @SerializedName("original_transaction_id")
    var originalTransactionId: String? = null,

    @Expose
    @SerializedName("order_id")
    var orderId: String? = null,

    @Expose
    @SerializedName("order_description")
    var orderDescription: String? = null,

    @Expose
    @SerializedName("authorization_code")
    var authorizationCode: String? = null,

    @Expose
    @SerializedName("first_name")
    var firstName: String = "",

    @Expose
    @SerializedName("last_name")
    var lastName: String = "",

    @Expose
    @SerializedName("address_1")
    var address1: String = "",

    @Expose
    @SerializedName("address_2")
    var address2: String = "",

    @Expose
    @SerializedName("city")
    var city: String = "",

    @Expose
    @SerializedName("state")
    var state: String? = null,

    @Expose
    @SerializedName("postal_code")
    var postalCode: String? = null,

    @Expose
    @SerializedName("country")
    var country: String? = null,

    @Expose
    @SerializedName("email")
    var email: String? = null,

    @Expose
    @SerializedName("phone")
    var phone: String? = null,

    @Expose
    @SerializedName("customerid")
    var customerId: String? = null,

    @Expose
    @SerializedName("cc_number")
    var ccNumber: String? = null,

    @Expose
    @SerializedName("cc_exp")
    var ccExp: String? = null,

    @Expose
    @SerializedName("tax")
    var tax: String = "0.0",

    @Expose
    @SerializedName("currency")
    var currencyCode: String? = null,

    @Expose
    @SerializedName("surcharge")
    var surcharge: String? = null,

    @Expose
    @SerializedName("tip")
    var tip: String? = null,

    @Expose
    @SerializedName("cc_type")
    var ccType: String? = null,

    @Expose
    @SerializedName("signature_image")
    var signatureImage: String? = null,

    @Expose
    @JsonAdapter(ConvertsToListTypeAdapterFactory::class)
    @SerializedName("action")
    var list: List<RemoteAction>? = null,

    @Expose
    @SerializedName("cash_discount")
    var cashDiscount: String? = null,

    @JsonAdapter(ConvertsToListTypeAdapterFactory::class)
    @SerializedName("merchant_defined_field")
    var merchantDefinedFieldsValues: List<TransactionMerchantDefinedField>? = null
) {

    // Builds a new map from the current list on each call, so later edits to
    // merchantDefinedFieldsValues show up in the next result.
    fun merchantDefinedFieldMap(): Map<String, String>? {
        val values = merchantDefinedFieldsValues
        if (values == null) {
            return null
        }

        // An empty list also yields null, so callers get null rather than an empty map, while a
        // non-empty list whose entries all lack an id or content still yields an empty map.
        if (values.isEmpty()) {
            return null
        }

        val result = mutableMapOf<String, String>()
        for (field in values) {
            // Fields missing an id or content are skipped
            val key = field.id ?: continue
            val value = field.content ?: continue
            // A repeated id overwrites the earlier value, so entries (id "1", content "a") then
            // (id "1", content "b") produce {"1"="b"}.
            result[key] = value
        }

        return result
    }

    // The parcel holds content, then id.
    @Parcelize
    data class TransactionMerchantDefinedField(
        @SerializedName("content")
        var content: String? = null,

        @SerializedName("id")
        var id: String? = null
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(content)
            dest.writeString(id)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<TransactionMerchantDefinedField> {
                // The first readString fills content and the second fills id, matching
                // writeToParcel, and swapping the order on either side would exchange the two
                // values.
                override fun createFromParcel(source: Parcel) = TransactionMerchantDefinedField(source.readString(), source.readString())

                override fun newArray(size: Int): Array<TransactionMerchantDefinedField?> = arrayOfNulls(size)
            }
        }
    }
}
