/*
 * Provider that builds a new TransactionSurchargeViewModel on every get. The new instance's fields
 * stay unset until TransactionSurchargeSetters fills them.
 */
package com.EvbeVan.iProcess.ui.transactionsurcharge;

import javax.inject.Provider;

public final class TransactionSurchargeViewModelFactory implements Provider<TransactionSurchargeViewModel> {
    public static TransactionSurchargeViewModel create() {
        return new TransactionSurchargeViewModel();
    }

    @Override
    public TransactionSurchargeViewModel get() {
        return create();
    }
}
