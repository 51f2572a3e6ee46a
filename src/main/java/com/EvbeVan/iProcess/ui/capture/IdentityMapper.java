package com.EvbeVan.iProcess.ui.capture;

import l.a.v;

/**
 * Returns its argument unchanged. It is stateless, so the single INSTANCE is shared.
 */
final class IdentityMapper<T, R> implements l.a.e0.j {
	public static final IdentityMapper INSTANCE = new IdentityMapper();

	IdentityMapper() {
	}

	public final v<Boolean> apply(v<Boolean> captureRequest) {
		kotlin.f0.d.j.c(captureRequest, "it");
		return captureRequest;
	}

	@Override
	public Object apply(Object o) {
		return apply((v) o);
	}
}
