/*
 * Turns one database row, given as a column-name map, into a Transaction for Anko's row-parsing
 * queries. Only id and transaction_id are hard casts, which throw when the column is missing or
 * holds another type. original_transaction_id may stay null, and every other text column falls
 * back to an empty string, except currency_code, which falls back to USD.
 */
package com.EvbeVan.iProcess.m.e.transaction

import com.EvbeVan.iProcess.data.database.shared.model.MerchantDefinedFieldsValues
import com.EvbeVan.iProcess.extensions.LongKt
import org.jetbrains.anko.db.MapRowParser

object TransactionDetailsMapper : MapRowParser<Transaction> {
    override fun parseRow(columns: Map<String, Any?>) = with(columns) {
        // The tax, surcharge, tip and cash_discount columns are read as Long and converted with
        // minorUnitsToDecimal, defaulting to 0. The three override columns go through
        // permilleToDecimal and default to -1000 instead, so a missing override does not convert
        // to the same value as a stored zero. A missing merchant_defined_fields value is parsed
        // from an empty string, so it still yields a value. The argument order must match the
        // Transaction constructor.
        Transaction(
                this["id"] as Long,
                this["transaction_id"] as String,
                this["original_transaction_id"] as? String,
                this["order_id"] as? String ?: "",
                this["order_description"] as? String ?: "",
                this["first_name"] as? String ?: "",
                this["last_name"] as? String ?: "",
                this["address_1"] as? String ?: "",
                this["address_2"] as? String ?: "",
                this["cc_number"] as? String ?: "",
                this["city"] as? String ?: "",
                this["state"] as? String ?: "",
                this["postal_code"] as? String ?: "",
                this["country"] as? String ?: "",
                this["email"] as? String ?: "",
                this["phone"] as? String ?: "",
                this["customer_id"] as? String ?: "",
                this["cc_exp"] as? String ?: "",
                LongKt.minorUnitsToDecimal((this["tax"] as? Long) ?: 0L),
                this["currency_code"] as? String ?: "USD",
                LongKt.minorUnitsToDecimal((this["surcharge"] as? Long) ?: 0L),
                LongKt.minorUnitsToDecimal((this["tip"] as? Long) ?: 0L),
                this["signature"] as? String ?: "",
                this["cc_type"] as? String ?: "",
                MerchantDefinedFieldsValues.parseString(this["merchant_defined_fields"] as? String ?: ""),
                this["auth_code"] as? String ?: "",
                LongKt.permilleToDecimal((this["tax_override"] as? Long) ?: -1000L),
                LongKt.permilleToDecimal((this["surcharge_override"] as? Long) ?: -1000L),
                LongKt.permilleToDecimal((this["tip_override"] as? Long) ?: -1000L),
                LongKt.minorUnitsToDecimal((this["cash_discount"] as? Long) ?: 0L)
        )
    }

}
