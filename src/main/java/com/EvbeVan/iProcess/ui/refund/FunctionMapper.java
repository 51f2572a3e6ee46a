/*
 * Adapts a Kotlin Function1 to an RxJava Function for use in map. apply returns whatever invoke
 * returns.
 */
package com.EvbeVan.iProcess.ui.refund;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

final class FunctionMapper implements Function {
	private final Function1 function;

	FunctionMapper(Function1 function) {
		this.function = function;
	}

	@Override
	public final Object apply(Object p1) {
		return function.invoke(p1);
	}
}
