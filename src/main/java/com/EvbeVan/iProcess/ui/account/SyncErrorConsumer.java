package com.EvbeVan.iProcess.ui.account;

/**
 * Customer sync failures are discarded with no message or retry.
 */
final class SyncErrorConsumer<T> implements l.a.e0.g<Throwable> {
	public static final SyncErrorConsumer instance = new SyncErrorConsumer();

	@Override
	public final void f(Throwable t) {
	}
}
