/*
 * Static helpers over BigDecimal: scale-insensitive equality, locale-aware text formatting through
 * NumberFormatsKt, and conversions to whole hundredths or thousandths. isMultipleOf builds on
 * equalsTo. Every method rejects null receivers through Kotlin intrinsics before doing any work.
 */
package com.EvbeVan.iProcess.extensions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class BigDecimalKt {

    /**
     * Convenience wrapper around Big Decimal's compareTo method
     */
    public static final boolean equalsTo(BigDecimal $this$equalsTo, BigDecimal other) {
        Intrinsics.checkParameterIsNotNull($this$equalsTo, "$this$equalsTo");
        Intrinsics.checkParameterIsNotNull(other, "other");
        // compareTo ignores scale, so 1.0 and 1.00 count as equal here, though BigDecimal.equals
        // would say they differ.
        return $this$equalsTo.compareTo(other) == 0;
    }

    public static final String formattedAmount(BigDecimal $this$formattedAmount, Locale locale) {
        Intrinsics.checkParameterIsNotNull($this$formattedAmount, "$this$formattedAmount");
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        DecimalFormat amountFormat;
        // A fresh formatter is built on each call, so no formatter state is shared between calls.
        amountFormat = NumberFormatsKt.createAmountFormatter(locale);
        String format = amountFormat.format($this$formattedAmount);
        Intrinsics.checkExpressionValueIsNotNull(format, "amountFormat.format(this)");
        return format;
    }

    public static final String formattedCurrency(BigDecimal $this$formattedCurrency, Locale locale, String currencyCode) {
        Intrinsics.checkParameterIsNotNull($this$formattedCurrency, "$this$formattedCurrency");
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        Intrinsics.checkParameterIsNotNull(currencyCode, "currencyCode");
        DecimalFormat currencyFormat;
        currencyFormat = NumberFormatsKt.createCurrencyFormatter(locale, currencyCode);
        String format = currencyFormat.format($this$formattedCurrency);
        Intrinsics.checkExpressionValueIsNotNull(format, "currencyFormat.format(this)");
        return format;
    }

    /**
     * The value of a Number rounded to two decimal places and converted to minor units (hundredths)
     * as a long.
     */
    public static final long inMinorUnit(BigDecimal $this$inMinorUnit) {
        Intrinsics.checkParameterIsNotNull($this$inMinorUnit, "$this$inMinorUnit");
        // Rounds first and then scales, e.g. 12.345 becomes 12.35, then 1235.00, then 1235.
        // longValueExact throws ArithmeticException if the result does not fit in a long.
        BigDecimal multiply = $this$inMinorUnit.setScale(2, RoundingMode.HALF_UP).multiply(new BigDecimal(100));
        Intrinsics.checkExpressionValueIsNotNull(multiply, "this.multiply(other)");
        return multiply.longValueExact();
    }

    /**
     * Returns this Number as permille (thousands) instead of a percentage.
     */
    public static final int inPercentageMinorUnit(BigDecimal $this$inPercentageMinorUnit) {
        Intrinsics.checkParameterIsNotNull($this$inPercentageMinorUnit, "$this$inPercentageMinorUnit");
        // DOWN truncates toward zero, e.g. 0.12345 becomes 0.123, then 123; -0.1239 gives -123.
        // intValue keeps only the low 32 bits of a larger result.
        return $this$inPercentageMinorUnit.setScale(3, RoundingMode.DOWN).multiply(new BigDecimal(1000)).intValue();
    }

    public static final boolean isMultipleOf(BigDecimal $this$isMultipleOf, BigDecimal base) {
        Intrinsics.checkParameterIsNotNull($this$isMultipleOf, "$this$isMultipleOf");
        Intrinsics.checkParameterIsNotNull(base, "base");
        // Handles equal values up front, including zero against zero, where the division below
        // would throw.
        if (equalsTo($this$isMultipleOf, base)) {
            return true;
        }
        try {
            // Mode 7 is BigDecimal.ROUND_UNNECESSARY, so divide to scale 0 throws unless the
            // quotient is a whole number: 7.5 / 2.5 gives 3 and returns true, while 7 / 2 throws
            // and returns false. A zero base with a non-zero receiver also throws, which gives
            // false.
            $this$isMultipleOf.divide(base, 0, 7);
            return true;
        } catch (ArithmeticException e) {
            return false;
        }
    }

    public static final BigDecimal roundHalfUp(BigDecimal $this$roundHalfUp, int precision) {
        Intrinsics.checkParameterIsNotNull($this$roundHalfUp, "$this$roundHalfUp");
        // precision can be negative to round left of the point, e.g. 125 at precision -1 becomes
        // 1.3E+2.
        BigDecimal scale = $this$roundHalfUp.setScale(precision, RoundingMode.HALF_UP);
        Intrinsics.checkExpressionValueIsNotNull(scale, "this.setScale(precision, RoundingMode.HALF_UP)");
        return scale;
    }
}
