package com.EvbeVan.iProcess.ui.history;

import l.a.e0.g;

/**
 * Ignores the export result. Only completion side effects matter.
 */
final class EmptyBooleanConsumer<T> implements g<Boolean> {
    public static final com.EvbeVan.iProcess.ui.history.EmptyBooleanConsumer INSTANCE = new com.EvbeVan.iProcess.ui.history.EmptyBooleanConsumer<>();

    @Override
    public final void f(Boolean it) {
    }
}
