/*
 * No-op Boolean consumer shared through INSTANCE for streams whose values need no handling.
 */
package com.EvbeVan.iProcess.ui.chipdna;

final class IgnoringBooleanConsumer<T>
implements io.reactivex.functions.Consumer<Boolean> {
    public static final IgnoringBooleanConsumer INSTANCE = new IgnoringBooleanConsumer<>();

    @Override
    public final void accept(Boolean value) {
    }
}
