/*
 * Builds a ChipDnaDeclinedTransaction from a database row map by hard-casting the id,
 * transaction_id and date columns.
 */
package com.EvbeVan.iProcess.chipdna2

import org.jetbrains.anko.db.MapRowParser

object TransactionMapper : MapRowParser<ChipDnaDeclinedTransaction> {
    override fun parseRow(columns: Map<String, Any?>) = ChipDnaDeclinedTransaction(
            columns["id"] as Long,
            columns["transaction_id"] as String,
            columns["date"] as Long
    )

}
