package com.EvbeVan.iProcess.ui.customers;

final class ErrorLoggingConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {
    /**
     * Holds no state, so one shared instance serves every subscriber.
     */
    public static final ErrorLoggingConsumer INSTANCE = new ErrorLoggingConsumer<>();

    ErrorLoggingConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
        timber.log.Timber.w(th);
    }
}
