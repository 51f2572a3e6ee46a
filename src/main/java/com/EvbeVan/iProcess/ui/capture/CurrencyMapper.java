/*
 * Maps an action detail to its currency, for the currency preference stream. The stateless mapper
 * is shared through INSTANCE.
 */
package com.EvbeVan.iProcess.ui.capture;

import com.EvbeVan.iProcess.actions.ActionDetail;

final class CurrencyMapper<T, R> implements io.reactivex.functions.Function {
	public static final CurrencyMapper INSTANCE = new CurrencyMapper();

	CurrencyMapper() {
	}

	public final String apply(ActionDetail actionDetail) {
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(actionDetail, "it");
		// A null detail fails the Kotlin parameter check before the currency is read.
		return actionDetail.getCurrency();
	}

	@Override
	public Object apply(Object o) {
		return apply((ActionDetail) o);
	}
}
