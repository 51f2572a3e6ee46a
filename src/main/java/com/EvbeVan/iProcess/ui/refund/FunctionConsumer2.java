/*
 * Adapts a Kotlin Function1 to an RxJava Consumer so that function references can serve as
 * subscribe callbacks.
 */
package com.EvbeVan.iProcess.ui.refund;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class FunctionConsumer2 implements Consumer {
	private final Function1 function;

	FunctionConsumer2(Function1 function) {
		this.function = function;
	}

	@Override
	public final void accept(Object p1) {
		// The result is discarded, but a null result fails the non-null check and throws; the
		// handlers used here return Unit.
		Intrinsics.checkExpressionValueIsNotNull(function.invoke(p1), "invoke(...)");
	}
}
