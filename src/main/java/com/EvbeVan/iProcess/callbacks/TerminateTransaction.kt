/*
 * Asks the payment library to end the current transaction with empty fields, logging any exception
 * instead of rethrowing it.
 */
package com.EvbeVan.iProcess.callbacks;

import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;
import emv.terminal.TransactionFields;
import timber.log.Timber;

fun ChipDnaTransactionService.terminateTransaction() {
    try {
        chipDnaMobile.terminateTransaction(TransactionFields())
    } catch (e: Exception) {
        Timber.e(e)
    }
}
