/*
 * Shared RxJava error consumer that writes each error to the Timber debug log.
 */
package com.EvbeVan.iProcess.ui.account;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

final class ErrorLogConsumer<T> implements Consumer<Throwable> {

	public static final ErrorLogConsumer INSTANCE;

	public final void accept(Throwable it) {
		Timber.d(it);
	}

	static {
		ErrorLogConsumer consumer = new ErrorLogConsumer();
		INSTANCE = consumer;
	}
}
