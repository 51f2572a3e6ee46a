/*
 * RxJava error consumer that logs each Throwable it receives at error level through Timber.
 */
package com.EvbeVan.iProcess.ui.tip;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

final class ThrowableLogger implements Consumer<Throwable> {
	public static final ThrowableLogger INSTANCE = new ThrowableLogger();

	@Override
	public final void accept(Throwable e) {
		Timber.e(e);
	}
}
