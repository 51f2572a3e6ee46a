package com.EvbeVan.iProcess.ui.tip;

/**
 * Holds one function and hands it each object it receives, without any type check.
 */
final class FunctionConsumer2 implements l.a.e0.g {
	private final kotlin.f0.c.l_2 function;

	FunctionConsumer2(kotlin.f0.c.l_2 function) {
		this.function = function;
	}

	@Override
	public final void f(Object obj) {
		this.function.w(obj);
	}
}
