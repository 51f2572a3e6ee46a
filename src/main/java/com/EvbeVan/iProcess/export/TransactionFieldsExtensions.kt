package com.EvbeVan.iProcess.export

import emv.terminal.TransactionFields

/**
 * Chainable writers of the SDK's parameter map, as the chipdna and callbacks code calls them.
 * Null and empty values are left out.
 */
fun TransactionFields.appendIfNotEmpty(key: String, value: String?): TransactionFields =
    if (value == null) this else ParameterAppender.append(this, key, value, true)

fun TransactionFields.appendInt(key: String, value: Int): TransactionFields =
    ParameterAppender.append(this, key, value)

/** Merchant-defined fields, keyed "1" to "20", under their MERCHANT_DEFINED_FIELD_nn keys. */
fun TransactionFields.appendAll(fields: Map<String, String>): TransactionFields =
    ParameterAppender.appendMerchantFields(this, fields)

fun TransactionFields.toLogString(): String = ParameterAppender.string(this)
