package com.EvbeVan.iProcess.callbacks;

import com.EvbeVan.iProcess.export.appendIfNotEmpty;
import com.EvbeVan.iProcess.payment.chipdna.ChipDnaTransactionService;
import emv.terminal.w1;
import emv.terminal.x1;

import io.reactivex.Single;

fun ChipDnaTransactionService.voidTransaction(userReference: String): Single<VoidResult> {
    val result = chipDnaMobile.t1(
        x1()
            .appendIfNotEmpty(w1.t, userReference)
    )
    val voided = !result.f("ERRORS")
    // The error text is filled only when the void failed, so callers can check either field.
    val error = if(voided) "" else result.h("ERRORS")
    return Single.just(VoidResult(voided = voided, error = error))
}
