/*
 * Zero-argument callback that does nothing, kept as one shared INSTANCE. Its invoke runs the empty
 * perform and returns Unit, which lets LoadingData use it as the default action-button callback.
 */
package com.EvbeVan.iProcess.di;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Default action button callback; does nothing.
final class EmptyAction extends Lambda<Unit> implements Function0<Unit> {
    public static final EmptyAction INSTANCE = new EmptyAction();

    EmptyAction() {
        super(0);
    }

    public final void perform() {
    }

    @Override
    public Unit invoke() {
        perform();
        return Unit.INSTANCE;
    }
}
