package com.EvbeVan.iProcess.extensions;

import kotlin.jvm.internal.Intrinsics;

public final class CompositeDisposableKt {
	/**
	 * Backs Kotlin's += operator on this type by forwarding to c. Both arguments must be non-null.
	 */
	public static final void plusAssign(l.a.c0.a $this$plusAssign, l.a.c0.b_2 disposable) {
		Intrinsics.checkParameterIsNotNull($this$plusAssign, "$this$plusAssign");
		Intrinsics.checkParameterIsNotNull(disposable, "disposable");
		$this$plusAssign.c(disposable);
	}
}
