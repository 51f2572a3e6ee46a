package com.EvbeVan.iProcess.chipdna2

import p.b.a.c.e_2

object TransactionMapper : e_2<ChipDnaDeclinedTransaction> {
    override fun a(columns: Map<String, Any?>) = ChipDnaDeclinedTransaction(
            columns["id"] as Long,
            columns["transaction_id"] as String,
            columns["date"] as Long
    )

}
