/*
 * Adapts a Kotlin Function1 to an RxJava Function, so function references can be used in map
 * steps.
 */
package com.EvbeVan.iProcess.ui.capture;

import kotlin.jvm.functions.Function1;

final class FunctionAdapter implements io.reactivex.functions.Function {
	private final Function1 function;

	FunctionAdapter(Function1 action) {
		function = action;
	}

	@Override
	public final Object apply(Object obj) {
		// Returns whatever the wrapped function yields.
		return function.invoke(obj);
	}
}
