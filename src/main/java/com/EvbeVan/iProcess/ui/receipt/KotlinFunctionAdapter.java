package com.EvbeVan.iProcess.ui.receipt;

import kotlin.f0.c.l_2;

import l.a.e0.j;

/**
 * Lets a Kotlin function stand in for j. apply passes p straight to function.w and returns its
 * result.
 */
final class KotlinFunctionAdapter implements j {
    private final l_2 function;

    @Override
    public final Object apply(final Object p) {
        return this.function.w(p);
    }

    KotlinFunctionAdapter(final l_2 function) {
        this.function = function;
    }
}
