package com.EvbeVan.iProcess.ui.chipdna;

import com.EvbeVan.iProcess.actions.Action;

/**
 * Shared consumer that passes each Action with a success text to Timber.d.
 */
final class LogSuccessConsumer<T>
implements io.reactivex.functions.Consumer<Object> {
    public static final LogSuccessConsumer INSTANCE = new LogSuccessConsumer<>();

    @Override
    public final void accept(Object action) {
        // The Action is only read here and continues down the chain unchanged.
        timber.log.Timber.d("Transaction successful - action ID = " + action);
    }
}
