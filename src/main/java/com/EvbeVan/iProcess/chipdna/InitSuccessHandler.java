package com.EvbeVan.iProcess.chipdna;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * Logs each initialization result and pushes it into the shared status processor, which is how
 * observeIsReady and the device search learn that the terminal became ready or failed.
 */
final class InitSuccessHandler implements Consumer<Boolean> {
    public static final InitSuccessHandler INSTANCE = new InitSuccessHandler();

    @Override
    public final void accept(Boolean success) {
        if (success) {
            Timber.v("ChipDna - initialization: Success");
            ChipDnaInitializer.getInitStatusProcessor().offer(Boolean.TRUE);
        } else {
            Timber.v("ChipDna - initialization: Error");
            ChipDnaInitializer.getInitStatusProcessor().offer(Boolean.FALSE);
        }
    }
}
