package com.EvbeVan.iProcess.callbacks;

import com.EvbeVan.iProcess.payment.chipdna.ChipDnaTransactionService;
import emv.terminal.x1;

/**
 * Failures are only logged, and callers get no signal that termination did not happen.
 */
fun ChipDnaTransactionService.terminateTransaction() {
    try {
        chipDnaMobile.s1(x1())
    } catch (e: Exception) {
        r.a.a.d(e)
    }
}
