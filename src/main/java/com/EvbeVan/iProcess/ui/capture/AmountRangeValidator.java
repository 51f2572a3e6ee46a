/*
 * Decides whether an entered amount may be captured against the capturable amount, for use as a
 * combineLatest combiner. It is stateless, so the single INSTANCE is shared.
 */
package com.EvbeVan.iProcess.ui.capture;

import java.math.BigDecimal;

import kotlin.jvm.internal.Intrinsics;

final class AmountRangeValidator<T1, T2, R> implements io.reactivex.functions.BiFunction {
	public static final AmountRangeValidator INSTANCE = new AmountRangeValidator();

	AmountRangeValidator() {
	}

	@Override
	public Object apply(Object amountEntered, Object capturableAmount) {
		return isAmountWithinLimit((BigDecimal) amountEntered, (BigDecimal) capturableAmount);
	}

	public final boolean isAmountWithinLimit(BigDecimal amountEntered, BigDecimal capturableAmount) {
		Intrinsics.checkParameterIsNotNull(amountEntered, "amountEntered");
		Intrinsics.checkParameterIsNotNull(capturableAmount, "capturableAmount");
		// Accepts only strictly positive amounts up to and including the limit. With a limit of
		// 10.00: 0 gives false, 5.00 gives true, and 10.0 gives true because compareTo ignores
		// scale.
		return amountEntered.compareTo(BigDecimal.ZERO) > 0 && amountEntered.compareTo(capturableAmount) <= 0;
	}
}
