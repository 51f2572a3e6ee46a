/*
 * Stateless mapper from a sale to its expiration string, shared through one INSTANCE so the
 * presenter can stream that value.
 */
package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.settings.SaleData;
import io.reactivex.functions.Function;

final class ExpirationExtractor implements Function<SaleData, String> {
    public static final ExpirationExtractor INSTANCE = new ExpirationExtractor();

    @Override
    public final String apply(SaleData it) {
        return it.getExpiration();
    }
}
