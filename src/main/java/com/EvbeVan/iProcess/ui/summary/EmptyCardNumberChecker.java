package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.data.SaleData;

/**
 * True when the sale data's KSN is empty. The card number is not examined.
 */
final class EmptyCardNumberChecker implements l.a.e0.j<SaleData, Boolean> {
    static final EmptyCardNumberChecker INSTANCE = new EmptyCardNumberChecker();

    private EmptyCardNumberChecker() {
    }

    @Override
    public Boolean apply(SaleData saleData) {
        return saleData.getKsn().length() == 0;
    }
}
