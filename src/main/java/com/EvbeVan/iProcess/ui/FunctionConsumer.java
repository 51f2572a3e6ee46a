package com.EvbeVan.iProcess.ui;

import kotlin.f0.c.l_2;

/**
 * Adapts a one-argument function to a consumer, discarding the function's result.
 */
final class FunctionConsumer implements l.a.e0.g
{
    private final l_2 function;
    
    @Override
    public final void f(final Object o) {
        this.function.w(o);
    }
    
    FunctionConsumer(final l_2 function) {
        this.function = function;
    }
}
