package com.EvbeVan.iProcess.ui.tip;

/**
 * It is stateless, so one shared instance serves every subscription.
 */
final class ThrowableLogger implements l.a.e0.g<Throwable> {
	public static final ThrowableLogger INSTANCE = new ThrowableLogger();

	@Override
	public final void f(Throwable e) {
		r.a.a.d(e);
	}
}
