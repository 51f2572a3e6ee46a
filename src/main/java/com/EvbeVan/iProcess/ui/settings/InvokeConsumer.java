package com.EvbeVan.iProcess.ui.settings;

/**
 * Passes each value to the wrapped function and ignores its result.
 */
final class InvokeConsumer implements io.reactivex.functions.Consumer {
    private final kotlin.f0.c.l_2 function;

    InvokeConsumer(kotlin.f0.c.l_2 function) {
        this.function = function;
    }

    @Override
    public final void f(Object obj) {
        kotlin.jvm.internal.Intrinsics.b(this.function.w(obj), "invoke(...)");
    }
}
