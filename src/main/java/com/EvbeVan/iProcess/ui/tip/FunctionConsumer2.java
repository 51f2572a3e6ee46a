/*
 * Adapts a Kotlin Function1 into an RxJava Consumer, passing each accepted value to the function
 * and discarding its result.
 */
package com.EvbeVan.iProcess.ui.tip;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

final class FunctionConsumer2 implements Consumer {
	private final Function1 function;

	FunctionConsumer2(Function1 function) {
		this.function = function;
	}

	@Override
	public final void accept(Object obj) {
		this.function.invoke(obj);
	}
}
