/*
 * Error handler for the customer sync after a create login; errors are discarded.
 */
package com.EvbeVan.iProcess.ui.account;

final class SyncErrorConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {
	public static final SyncErrorConsumer instance = new SyncErrorConsumer();

	@Override
	public final void accept(Throwable t) {
	}
}
