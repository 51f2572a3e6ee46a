/*
 * Error handler for the logout switch call; any throwable is dropped without effect.
 */
package com.EvbeVan.iProcess.ui.account;

final class IgnoreErrorConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {
	public static final IgnoreErrorConsumer instance = new IgnoreErrorConsumer();

	@Override
	public final void accept(Throwable e) {
	}
}
