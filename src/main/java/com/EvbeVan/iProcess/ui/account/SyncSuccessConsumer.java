/*
 * Success handler for the customer sync after a create login; the result is ignored.
 */
package com.EvbeVan.iProcess.ui.account;

final class SyncSuccessConsumer<T> implements io.reactivex.functions.Consumer<Boolean> {
	public static final SyncSuccessConsumer instance = new SyncSuccessConsumer();

	@Override
	public final void accept(Boolean it) {
	}
}
