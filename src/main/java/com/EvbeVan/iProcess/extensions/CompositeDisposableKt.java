package com.EvbeVan.iProcess.extensions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

public final class CompositeDisposableKt {
	/**
	 * Backs Kotlin's += operator on this type by forwarding to add. Both arguments must be non-null.
	 */
	public static final void plusAssign(CompositeDisposable $this$plusAssign, Disposable disposable) {
		Intrinsics.checkParameterIsNotNull($this$plusAssign, "$this$plusAssign");
		Intrinsics.checkParameterIsNotNull(disposable, "disposable");
		$this$plusAssign.add(disposable);
	}
}
