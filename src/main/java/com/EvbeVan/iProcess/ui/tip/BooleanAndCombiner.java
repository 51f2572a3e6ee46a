/*
 * Combines two Boolean streams with a logical AND, so tip options show only when both inputs are
 * true; null inputs fail on unboxing.
 */
package com.EvbeVan.iProcess.ui.tip;

import androidx.annotation.NonNull;
import io.reactivex.functions.BiFunction;

final class BooleanAndCombiner implements BiFunction<Boolean, Boolean, Boolean> {
	public static final BooleanAndCombiner INSTANCE = new BooleanAndCombiner();

	@Override
	public Boolean apply(Boolean t1, Boolean t2) {
		return combineAnd(t1, t2);
	}

	public final boolean combineAnd(@NonNull Boolean t1, @NonNull Boolean t2) {
		return t1 && t2;
	}
}
