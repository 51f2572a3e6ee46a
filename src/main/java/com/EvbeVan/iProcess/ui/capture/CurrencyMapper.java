package com.EvbeVan.iProcess.ui.capture;

import com.EvbeVan.iProcess.data.database.action.ActionDetail;

/**
 * Picks the currency from an action detail for getCurrencyPreferenceStream.
 */
final class CurrencyMapper<T, R> implements l.a.e0.j {
	public static final CurrencyMapper INSTANCE = new CurrencyMapper();

	CurrencyMapper() {
	}

	public final String apply(ActionDetail actionDetail) {
		kotlin.f0.d.j.c(actionDetail, "it");
		return actionDetail.getCurrency();
	}

	@Override
	public Object apply(Object o) {
		return apply((ActionDetail) o);
	}
}
