package com.EvbeVan.iProcess.ui.chipdna;

/**
 * Shared stateless consumer that drops every Boolean it receives.
 */
final class IgnoringBooleanConsumer<T>
implements l.a.e0.g<Boolean> {
    public static final IgnoringBooleanConsumer INSTANCE = new IgnoringBooleanConsumer<>();

    @Override
    public final void f(Boolean value) {
    }
}
