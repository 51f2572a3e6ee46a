/*
 * Success handler for the customer-id sync after a create login; it ignores the Boolean.
 */
package com.EvbeVan.iProcess.ui.account;

final class ClearSuccessConsumer<T> implements io.reactivex.functions.Consumer<Boolean> {
	public static final ClearSuccessConsumer instance = new ClearSuccessConsumer();

	@Override
	public final void accept(Boolean it) {
	}
}
