package com.EvbeVan.iProcess.ui.tip;

import androidx.annotation.NonNull;

final class BooleanAndCombiner implements l.a.e0.c_2<Boolean, Boolean, Boolean> {
	public static final BooleanAndCombiner INSTANCE = new BooleanAndCombiner();

	@Override
	public Boolean a(Boolean t1, Boolean t2) {
		return combineAnd(t1, t2);
	}

	/**
	 * Both arguments are unboxed, so a null one throws NullPointerException.
	 */
	public final boolean combineAnd(@NonNull Boolean t1, @NonNull Boolean t2) {
		return t1 && t2;
	}
}
