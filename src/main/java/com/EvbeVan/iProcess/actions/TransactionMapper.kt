/*
 * Maps a transaction row onto the summary Action, reading the same first eight columns with the
 * same casts and defaults as TransactionDetailMapper, so a missing id or an unknown action_type
 * throws here too.
 */
package com.EvbeVan.iProcess.actions

import com.EvbeVan.iProcess.extensions.LongKt
import org.jetbrains.anko.db.MapRowParser
import java.util.Locale

object TransactionMapper : MapRowParser<Action> {
    override fun parseRow(columns: Map<String, Any?>): Action {
        val id = columns["id"] as Long
        val amount = LongKt.minorUnitsToDecimal(columns["amount"] as? Long ?: 0L)
        val actionType = columns["action_type"] as? String ?: "SALE"
        val type = actionType.uppercase(Locale.ROOT).let { TransactionType.valueOf(it) }
        // Only a stored 1 counts as success; 0, null or any other value gives false.
        val success = (columns["success"] as? Long ?: 0L).let { it == 1L }
        val lat = (columns["lat"] as? Double ?: 0.0).toFloat()
        val lng = (columns["lng"] as? Double ?: 0.0).toFloat()
        val date = (columns["date"] as? Long ?: 0L)
        val transactionID = (columns["transaction_id"] as? String ?: "")

        return Action(
                id,
                amount,
                type,
                success,
                lat,
                lng,
                date,
                transactionID
        )
    }
}
