/*
 * Static setters that place the two injected dependencies into TransactionSurchargeViewModel
 * fields.
 */
package com.EvbeVan.iProcess.ui.transactionsurcharge;

import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.accounts.storage.Account;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

public final class TransactionSurchargeSetters {
    /**
     * The field named saleDataSource receives a Flowable of Account.
     */
    public static void setSaleDataSource(TransactionSurchargeViewModel transactionSurchargeViewModel, Flowable<Account> hVar) {
        transactionSurchargeViewModel.saleDataSource = hVar;
    }

    /**
     * Must run before the view model's methods are called, because each of them throws while this
     * subject is unset.
     */
    public static void setSaleDataSubject(TransactionSurchargeViewModel transactionSurchargeViewModel, BehaviorProcessor<SaleData> aVar) {
        transactionSurchargeViewModel.saleDataSubject = aVar;
    }
}
