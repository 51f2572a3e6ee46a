/*
 * Returns its Single argument unchanged, so a flatMap with it flattens the Single-of-Single
 * produced by startCapture's map step.
 */
package com.EvbeVan.iProcess.ui.capture;

import io.reactivex.Single;

final class IdentityMapper<T, R> implements io.reactivex.functions.Function {
	public static final IdentityMapper INSTANCE = new IdentityMapper();

	IdentityMapper() {
	}

	public final Single<Boolean> apply(Single<Boolean> captureRequest) {
		// A null Single is rejected here before RxJava subscribes to it.
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(captureRequest, "it");
		return captureRequest;
	}

	@Override
	public Object apply(Object o) {
		return apply((Single) o);
	}
}
