/*
 * Stateless mapper from a sale to its customer id, shared through one INSTANCE so the presenter
 * can stream that id.
 */
package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.settings.SaleData;
import io.reactivex.functions.Function;

final class CustomerIdExtractor implements Function<SaleData, String> {
    public static final CustomerIdExtractor INSTANCE = new CustomerIdExtractor();

    @Override
    public final String apply(SaleData it) {
        return it.getCustomerId();
    }
}
