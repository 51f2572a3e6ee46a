package com.EvbeVan.iProcess.extensions;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import java.math.BigDecimal;

import kotlin.jvm.internal.Intrinsics;

public final class NumberKt {
    /**
     * Return the given number followed by the correct postfix, eg. 1st or 22nd
     */
    public static final String dayOfMonthSuffix(int $this$dayOfMonthSuffix) {
        String postfix;
        // 11, 12 and 13 are not listed, so they correctly fall through to "th".
        if ($this$dayOfMonthSuffix == 1 || $this$dayOfMonthSuffix == 21 || $this$dayOfMonthSuffix == 31) {
            postfix = "st";
        } else if ($this$dayOfMonthSuffix == 2 || $this$dayOfMonthSuffix == 22) {
            postfix = "nd";
        } else if ($this$dayOfMonthSuffix == 3 || $this$dayOfMonthSuffix == 23) {
            postfix = "rd";
        } else if (!(((0 <= $this$dayOfMonthSuffix) && ($this$dayOfMonthSuffix <= 31)))) {
            throw new IllegalArgumentException($this$dayOfMonthSuffix + " is not a day");
        } else {
            postfix = "th";
        }
        return $this$dayOfMonthSuffix + postfix;
    }

    /**
     * Given a number in density-independent pixels, return its size in raw pixels.
     */
    public static final int toPixels(int $this$pixels, Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. The cast truncates, e.g. 3dp at density 1.5 gives
        // 4.5 -> 4.
        return (int) TypedValue.applyDimension(1, (float) $this$pixels, resources.getDisplayMetrics());
    }

    /**
     * Returns this int as BigDecimal where one hundredth maps to one unit (e.g. 100 minor
     * units == 1.00).
     */
    public static final BigDecimal fromMinorUnits(int $this$fromMinorUnits) {
        // Widens to long. The result scale varies, e.g. 150 -> 1.5 and 100 -> 1.
        return LongKt.minorUnitsToDecimal((long) $this$fromMinorUnits);
    }

    /**
     * Returns this int as BigDecimal where one thousandth (permille) maps to one unit (e.g. 100
     * permille == 0.100)
     */
    public static final BigDecimal fromPermille(int $this$fromPermille) {
        return LongKt.permilleToDecimal((long) $this$fromPermille);
    }
}
