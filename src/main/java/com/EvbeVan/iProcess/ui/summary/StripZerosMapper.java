/*
 * Maps a BigDecimal to an equal value with trailing zeros removed, so 2.50 becomes 2.5 and 10
 * becomes 1E+1.
 */
package com.EvbeVan.iProcess.ui.summary;

import java.math.BigDecimal;
import io.reactivex.functions.Function;

final class StripZerosMapper<T, R>
implements Function<BigDecimal, BigDecimal> {
    public static final StripZerosMapper INSTANCE = new StripZerosMapper();

    StripZerosMapper() {
    }

    @Override
    public final BigDecimal apply(BigDecimal bigDecimal) {
        return bigDecimal.stripTrailingZeros();
    }
}
