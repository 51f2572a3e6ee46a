/*
 * Maps sale data to true when its KSN string is empty, one of the two flags ORed together to
 * decide CVV visibility.
 */
package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.settings.SaleData;
import io.reactivex.functions.Function;

final class EmptyCardNumberChecker implements Function<SaleData, Boolean> {
    static final EmptyCardNumberChecker INSTANCE = new EmptyCardNumberChecker();

    private EmptyCardNumberChecker() {
    }

    @Override
    public Boolean apply(SaleData saleData) {
        return saleData.getKsn().length() == 0;
    }
}
