package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.settings.SaleData;

/**
 * When a KSN is present, the CVV is shown as an empty string.
 */
final class CvvExtractor implements l.a.e0.j<SaleData, String> {
    public static final CvvExtractor INSTANCE = new CvvExtractor();

    @Override
    public final String apply(SaleData it) {
        return it.getKsn().length() == 0 ? it.getCvv() : "";
    }
}
