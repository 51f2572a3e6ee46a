/*
 * Static helpers to copy a ForegroundColorSpan and to expose a fixed maximum percentage of
 * 99999.99.
 */
package com.EvbeVan.iProcess.widget;

import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;

public final class ForegroundSpanUtils {
    /**
     * Built from the double's string form, so the BigDecimal is exactly 99999.99 instead of the
     * double's full binary expansion.
     */
    private static final BigDecimal MAX_PERCENTAGE = new BigDecimal(String.valueOf(99999.99d));

    /**
     * The copy is a new span object with the same color, so it can be attached to another text
     * without sharing the original span.
     */
    private static final ForegroundColorSpan createForegroundSpanCopy(ForegroundColorSpan foregroundColorSpan) {
        return new ForegroundColorSpan(foregroundColorSpan.getForegroundColor());
    }

    public static final ForegroundColorSpan copyForegroundSpan(ForegroundColorSpan foregroundColorSpan) {
        return createForegroundSpanCopy(foregroundColorSpan);
    }

    public static final BigDecimal getMaxPercentage() {
        return MAX_PERCENTAGE;
    }
}
