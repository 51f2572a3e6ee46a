package com.EvbeVan.iProcess.ui.customers;

/**
 * Lets a kotlin function object stand where l.a.e0.j is expected. Every apply call goes to w.
 */
final class FunctionWrapper implements l.a.e0.j {
    private final kotlin.f0.c.l_2 function;

    FunctionWrapper(kotlin.f0.c.l_2 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object value) {
        return this.function.w(value);
    }
}
