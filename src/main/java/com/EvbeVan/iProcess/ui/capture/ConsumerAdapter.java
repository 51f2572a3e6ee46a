/*
 * Adapts a Kotlin Function1 to an RxJava Consumer, so the capture view model's function-reference
 * handlers can be passed to subscribe.
 */
package com.EvbeVan.iProcess.ui.capture;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class ConsumerAdapter implements io.reactivex.functions.Consumer {
	private final Function1 action;

	ConsumerAdapter(Function1 action) {
		this.action = action;
	}

	@Override
	public final void accept(Object obj) {
		// The invoked function must return a non-null value such as Unit, or the Kotlin check
		// throws.
		Intrinsics.checkExpressionValueIsNotNull(action.invoke(obj), "invoke(...)");
	}
}
