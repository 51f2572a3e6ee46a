/*
 * Error handler for the customer-id sync after a create login; it discards every error.
 */
package com.EvbeVan.iProcess.ui.account;

final class ClearErrorConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {
	public static final ClearErrorConsumer instance = new ClearErrorConsumer();

	@Override
	public final void accept(Throwable t) {
	}
}
