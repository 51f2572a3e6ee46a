/*
 * Decides whether an entered refund amount is acceptable: it must be above zero and no more than
 * the refundable amount. The untyped apply casts both arguments and delegates to isValidAmount.
 */
package com.EvbeVan.iProcess.ui.refund;

import io.reactivex.functions.BiFunction;

import java.math.BigDecimal;

import kotlin.jvm.internal.Intrinsics;

final class AmountValidator<T1, T2, R> implements BiFunction {
	public static final AmountValidator INSTANCE = new AmountValidator<>();

	@Override
	public Object apply(Object o, Object o1) {
		return isValidAmount((BigDecimal) o, (BigDecimal) o1);
	}

	public final boolean isValidAmount(BigDecimal amountEntered, BigDecimal refundableAmount) {
		Intrinsics.checkParameterIsNotNull(amountEntered, "amountEntered");
		Intrinsics.checkParameterIsNotNull(refundableAmount, "refundableAmount");
		// compareTo ignores scale. With refundable 50, both 50 and 50.00 pass, while 50.01, 0 and
		// any negative entry fail.
		return amountEntered.compareTo(BigDecimal.ZERO) > 0
				&& amountEntered.compareTo(refundableAmount) <= 0;
	}
}
