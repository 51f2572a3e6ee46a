/*
 * Maps an ActionDetail to its currency string, which turns a stream of details into a stream of
 * currencies. The untyped apply casts its input and delegates to the typed overload.
 */
package com.EvbeVan.iProcess.ui.refund;

import com.EvbeVan.iProcess.actions.ActionDetail;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class CurrencyExtractor<T, R> implements Function {
	public static final CurrencyExtractor INSTANCE = new CurrencyExtractor<>();

	public final String apply(ActionDetail it) {
		Intrinsics.checkParameterIsNotNull(it, "it");
		return it.getCurrency();
	}

	@Override
	public Object apply(Object o) {
		return apply((ActionDetail) o);
	}
}
