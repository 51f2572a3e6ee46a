package com.EvbeVan.iProcess.ui.account;

/**
 * Discards the throwable, so a failed logout switch shows nothing.
 */
final class IgnoreErrorConsumer<T> implements l.a.e0.g<Throwable> {
	public static final IgnoreErrorConsumer instance = new IgnoreErrorConsumer();

	@Override
	public final void f(Throwable e) {
	}
}
