package com.EvbeVan.iProcess.extensions;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kotlin.jvm.internal.Intrinsics;

public final class LongKt {

    /**
     * Returns this long as BigDecimal where one hundredth maps to one unit (e.g. 100 minor units ==
     * 1.00).
     */
    public static final BigDecimal minorUnitsToDecimal(long $this$minorUnitsToDecimal) {
        // This is exact division, because dividing by 100 always terminates. The scale is not
        // fixed: 100 -> 1, 150 -> 1.5, 12345 -> 123.45.
        BigDecimal divide = BigDecimal.valueOf($this$minorUnitsToDecimal).divide(new BigDecimal(100));
        Intrinsics.checkExpressionValueIsNotNull(divide, "this.toBigDecimal()\n    .divide(BigDecimal(100))");
        return divide;
    }

    /**
     * Returns this long as BigDecimal where one thousandth (permille) maps to one unit (e.g. 100 permille ==
     * .100), with three decimal places.
     */
    public static final BigDecimal permilleToDecimal(long $this$permilleToDecimal) {
        // The scale is fixed at 3, e.g. 1234 -> 1.234 and 5 -> 0.005. Any long is exact at three
        // places, so DOWN never discards digits.
        BigDecimal divide = BigDecimal.valueOf($this$permilleToDecimal).divide(new BigDecimal(1000), 3, RoundingMode.DOWN);
        Intrinsics.checkExpressionValueIsNotNull(divide, "this.toBigDecimal()\n    \u20260), 3, RoundingMode.DOWN)");
        return divide;
    }
}
