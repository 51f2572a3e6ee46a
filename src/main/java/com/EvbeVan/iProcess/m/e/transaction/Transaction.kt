package com.EvbeVan.iProcess.m.e.transaction

import com.EvbeVan.iProcess.data.database.shared.model.MerchantDefinedFieldsValues
import java.math.BigDecimal

/**
 * One row of the Transactions table, as TransactionDetailsMapper reads it: amounts in major units,
 * the three overrides as fractions (-1 when unset).
 */
data class Transaction(
        val id: Long,
        val transactionId: String,
        val originalTransactionId: String?,
        val orderId: String,
        val orderDescription: String,
        val firstName: String,
        val lastName: String,
        val address1: String,
        val address2: String,
        val ccNumber: String,
        val city: String,
        val state: String,
        val postal: String,
        val country: String,
        val email: String,
        val phone: String,
        val customerId: String,
        val ccExpiration: String,
        val tax: BigDecimal,
        val currency: String,
        val surcharge: BigDecimal,
        val tip: BigDecimal,
        val signature: String,
        val ccType: String,
        val merchantDefinedFieldsValues: MerchantDefinedFieldsValues,
        val authCode: String,
        val taxOverride: BigDecimal,
        val surchargeOverride: BigDecimal,
        val tipOverride: BigDecimal,
        val cashDiscount: BigDecimal
)
