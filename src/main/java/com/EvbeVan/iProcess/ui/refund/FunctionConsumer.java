/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer. It calls the function for each
 * emitted value and throws if the function returns null instead of Unit.
 */
package com.EvbeVan.iProcess.ui.refund;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class FunctionConsumer implements Consumer {
    private final Function1 function;

    FunctionConsumer(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object value) {
        Intrinsics.checkExpressionValueIsNotNull(function.invoke(value), "invoke(...)");
    }
}
