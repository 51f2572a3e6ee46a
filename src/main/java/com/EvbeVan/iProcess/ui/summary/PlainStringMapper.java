/*
 * Maps a BigDecimal to its toPlainString text, so values print without exponent notation; for
 * example 1E+1 becomes "10".
 */
package com.EvbeVan.iProcess.ui.summary;

import java.math.BigDecimal;
import io.reactivex.functions.Function;

final class PlainStringMapper<T, R>
implements Function<BigDecimal, String> {
    public static final PlainStringMapper INSTANCE = new PlainStringMapper();

    PlainStringMapper() {
    }

    @Override
    public final String apply(BigDecimal bigDecimal) {
        return bigDecimal.toPlainString();
    }
}
