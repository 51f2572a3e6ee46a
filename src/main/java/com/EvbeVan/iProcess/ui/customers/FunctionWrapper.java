/*
 * Adapts a Kotlin one-argument function to an Rx Function: each map call forwards its value to
 * invoke and returns that result unchanged.
 */
package com.EvbeVan.iProcess.ui.customers;

final class FunctionWrapper implements io.reactivex.functions.Function {
    private final kotlin.jvm.functions.Function1 function;

    FunctionWrapper(kotlin.jvm.functions.Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object value) {
        return this.function.invoke(value);
    }
}
