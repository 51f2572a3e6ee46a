package com.EvbeVan.iProcess.ui.capture;

import kotlin.f0.c.l_2;

/**
 * Lets a function object serve as a mapping step in the capture chain. Its result is passed
 * through unchanged.
 */
final class FunctionAdapter implements l.a.e0.j {
	private final l_2 function;

	FunctionAdapter(l_2 action) {
		function = action;
	}

	@Override
	public final Object apply(Object obj) {
		return function.w(obj);
	}
}
