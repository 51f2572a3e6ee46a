package com.EvbeVan.iProcess.ui.settings.salepage;

import kotlin.f0.c.l_2;
import kotlin.f0.d.j;

import l.a.e0.g;

/**
 * Adapts a one-argument function to the consumer interface by passing each value to it.
 */
final class FunctionConsumer implements g {
    private final l_2 function;

    FunctionConsumer(l_2 function) {
        this.function = function;
    }

    @Override
    public final void f(Object obj) {
        j.b(function.w(obj), "invoke(...)");
    }
}
