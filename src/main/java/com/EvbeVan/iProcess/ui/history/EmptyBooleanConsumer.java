package com.EvbeVan.iProcess.ui.history;

import io.reactivex.functions.Consumer;

/**
 * Ignores the export result. Only completion side effects matter.
 */
final class EmptyBooleanConsumer<T> implements Consumer<Boolean> {
    public static final com.EvbeVan.iProcess.ui.history.EmptyBooleanConsumer INSTANCE = new com.EvbeVan.iProcess.ui.history.EmptyBooleanConsumer<>();

    @Override
    public final void accept(Boolean it) {
    }
}
