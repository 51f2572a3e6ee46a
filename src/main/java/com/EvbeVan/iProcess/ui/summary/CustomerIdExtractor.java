package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.settings.SaleData;

/**
 * Maps each sale-data value to its stored customer id, unchanged.
 */
final class CustomerIdExtractor implements l.a.e0.j<SaleData, String> {
    public static final CustomerIdExtractor INSTANCE = new CustomerIdExtractor();

    @Override
    public final String apply(SaleData it) {
        return it.getCustomerId();
    }
}
