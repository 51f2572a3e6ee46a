package com.EvbeVan.iProcess.chipdna;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * Logs a failed initialization at verbose level; it only observes the error, which still reaches
 * the Single's subscriber.
 */
final class InitErrorHandler implements Consumer<Throwable> {
    public static final InitErrorHandler INSTANCE = new InitErrorHandler();

    @Override
    public final void accept(Throwable throwable) {
        Timber.v(throwable, "ChipDna - initialization: Error");
    }
}
