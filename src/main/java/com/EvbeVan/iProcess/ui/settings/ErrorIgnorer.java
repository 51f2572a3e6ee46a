package com.EvbeVan.iProcess.ui.settings;

// Error consumer that swallows failures of the nickname preference stream.
final class ErrorIgnorer<T> implements io.reactivex.functions.Consumer<Throwable> {
    public static final ErrorIgnorer INSTANCE = new ErrorIgnorer();

    /**
     * Does nothing, so an error reaches neither a log nor the user.
     */
    @Override
    public final void accept(Throwable error) {
    }
}
