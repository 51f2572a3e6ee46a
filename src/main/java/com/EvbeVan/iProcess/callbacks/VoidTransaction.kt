/*
 * Voids a prior transaction identified by its user reference and reports the outcome as a
 * VoidResult that is computed before the Single is returned.
 */
package com.EvbeVan.iProcess.callbacks;

import com.EvbeVan.iProcess.export.appendIfNotEmpty;
import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;
import emv.terminal.FieldNames;
import emv.terminal.TransactionFields;

import io.reactivex.Single;

fun ChipDnaTransactionService.voidTransaction(userReference: String): Single<VoidResult> {
    val result = chipDnaMobile.voidTransaction(
        TransactionFields()
            .appendIfNotEmpty(FieldNames.userReference, userReference)
    )
    val voided = !result.containsField("ERRORS")
    // On success the error text is empty. Otherwise it is the ERRORS value exactly as the library
    // returned it.
    val error = if(voided) "" else result.get("ERRORS")
    return Single.just(VoidResult(voided, error))
}
