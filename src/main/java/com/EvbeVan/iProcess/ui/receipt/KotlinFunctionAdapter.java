/*
 * Wraps a Kotlin one-argument function so RxJava can use it as a Function: apply passes its
 * argument to invoke and returns that result unchanged.
 */
package com.EvbeVan.iProcess.ui.receipt;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Function;

final class KotlinFunctionAdapter implements Function {
    private final Function1 function;

    @Override
    public final Object apply(final Object p) {
        return this.function.invoke(p);
    }

    KotlinFunctionAdapter(final Function1 function) {
        this.function = function;
    }
}
