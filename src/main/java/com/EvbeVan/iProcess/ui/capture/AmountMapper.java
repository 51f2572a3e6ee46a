/*
 * Maps an action detail to its capturable amount, for use as an RxJava map step. A single shared
 * INSTANCE is used, since the mapper holds no state.
 */
package com.EvbeVan.iProcess.ui.capture;

import com.EvbeVan.iProcess.actions.ActionDetail;

import java.math.BigDecimal;

final class AmountMapper<T, R> implements io.reactivex.functions.Function {
	public static final AmountMapper INSTANCE = new AmountMapper();

	AmountMapper() {
	}

	/**
	 * Fails fast on a null detail through the Kotlin null check before reading the amount.
	 */
	public final BigDecimal apply(ActionDetail actionDetail) {
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(actionDetail, "it");
		return actionDetail.getAmount();
	}

	@Override
	public Object apply(Object o) {
		// The untyped RxJava entry point casts the value and delegates, so anything other than an
		// ActionDetail fails with ClassCastException.
		return apply((ActionDetail) o);
	}
}
