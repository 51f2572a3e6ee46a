/*
 * Lists the transaction kinds and offers a case-insensitive name check plus a SQL condition that
 * matches any of them on Actions.action_type.
 */
package com.EvbeVan.iProcess.actions

import java.util.Locale

enum class TransactionType {
    SALE, CREDIT, REFUND, VOID, AUTH, CAPTURE, UPDATE;

    companion object {
        fun isValidType(type: String?) =
                type?.run { TransactionType.values().any { it.name.equals(this, true) } } ?: false

        // Builds "( Actions.action_type = 'sale' OR ... )" covering every type
        fun toSqlFilter(): String {
            var filter = "( "
            values().map {
                filter += "Actions.action_type = '${it.name.lowercase(Locale.ROOT)}' OR "
            }
            // The last append ends in "OR ", so dropping three characters leaves "'update' " and
            // the closing parenthesis follows that space.
            return filter.dropLast(3) + ")"
        }
    }
}
