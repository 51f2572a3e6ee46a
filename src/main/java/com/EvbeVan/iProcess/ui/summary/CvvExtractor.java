/*
 * Maps a sale to its CVV only when the sale's KSN is empty; once a swipe has stored a non-empty
 * KSN, the stream yields an empty string.
 */
package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.settings.SaleData;
import io.reactivex.functions.Function;

final class CvvExtractor implements Function<SaleData, String> {
    public static final CvvExtractor INSTANCE = new CvvExtractor();

    @Override
    public final String apply(SaleData it) {
        return it.getKsn().length() == 0 ? it.getCvv() : "";
    }
}
