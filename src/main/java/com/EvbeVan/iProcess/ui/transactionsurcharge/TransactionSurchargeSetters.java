package com.EvbeVan.iProcess.ui.transactionsurcharge;

import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.settings.storage.accounts.Account;

import l.a.h;

/**
 * Direct field assignment. saleDataSubject must be set before updateManualSurcharge or
 * observeSurchargePercentage runs.
 */
public final class TransactionSurchargeSetters {
    public static void setSaleDataSource(TransactionSurchargeViewModel transactionSurchargeViewModel, h<Account> hVar) {
        transactionSurchargeViewModel.saleDataSource = hVar;
    }

    public static void setSaleDataSubject(TransactionSurchargeViewModel transactionSurchargeViewModel, l.a.j0.a<SaleData> aVar) {
        transactionSurchargeViewModel.saleDataSubject = aVar;
    }
}
