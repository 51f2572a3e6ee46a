package com.EvbeVan.iProcess.ui.tip;

import androidx.annotation.NonNull;

final class TruthyFilter implements l.a.e0.l_2<Boolean> {
	public static final TruthyFilter INSTANCE = new TruthyFilter();

	@Override
	public boolean a(Boolean it) {
		return identity(it);
	}

	/**
	 * Only true values pass. A null value throws on unboxing.
	 */
	public final Boolean identity(@NonNull Boolean it) {
		return it;
	}
}
