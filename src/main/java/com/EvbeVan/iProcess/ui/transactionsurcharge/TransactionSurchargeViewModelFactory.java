package com.EvbeVan.iProcess.ui.transactionsurcharge;

/**
 * Returns a new view model whose dependencies are still unset.
 */
public final class TransactionSurchargeViewModelFactory implements m.a.a {
    public static TransactionSurchargeViewModel create() {
        return new TransactionSurchargeViewModel();
    }
}
