package com.EvbeVan.iProcess.ui.capture;

import kotlin.f0.c.l_2;
import kotlin.f0.d.j;

/**
 * Lets a function object serve as a subscription callback. Its return value is not used further.
 */
final class ConsumerAdapter implements l.a.e0.g {
	private final l_2 action;

	ConsumerAdapter(l_2 action) {
		this.action = action;
	}

	@Override
	public final void f(Object obj) {
		j.b(action.w(obj), "invoke(...)");
	}
}
