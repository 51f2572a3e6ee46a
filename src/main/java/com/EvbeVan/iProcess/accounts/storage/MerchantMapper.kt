/*
 * Maps one merchant row, given as a column-name-to-value map, onto an Account. Each text column is
 * read with toString and falls back to an empty string when absent or null, so only the id and
 * color columns depend on the type the database returns.
 */
package com.EvbeVan.iProcess.accounts.storage

import org.jetbrains.anko.db.MapRowParser

object MerchantMapper : MapRowParser<Account> {
    override fun parseRow(columns: Map<String, Any?>): Account {
        // account_id is the one required column: a null or non-Long value throws instead of
        // defaulting.
        val accountID = columns["account_id"] as Long
        val name = columns["name"]?.toString() ?: ""
        val business = columns["business"]?.toString() ?: ""
        val streetAddress = columns["address"]?.toString() ?: ""
        val city = columns["city"]?.toString() ?: ""
        val stateProvince = columns["state"]?.toString() ?: ""
        val zipPostalCode = columns["zip"]?.toString() ?: ""
        val country = columns["country"]?.toString() ?: ""
        val website = columns["website"]?.toString() ?: ""
        val phone = columns["phone"]?.toString() ?: ""
        val merchantDefinedFields = columns["merchant_fields"]?.toString() ?: ""
        val allowedProcessors = columns["processors"]?.toString() ?: ""
        // Falls back to the default primary color when none is stored
        val primaryColor = (columns["primary_color"] as Long?)?.toInt() ?: 57016

        return Account(
                accountID,
                name,
                business,
                streetAddress,
                city,
                stateProvince,
                zipPostalCode,
                country,
                website,
                phone,
                merchantDefinedFields,
                allowedProcessors,
                primaryColor
        )
    }
}
