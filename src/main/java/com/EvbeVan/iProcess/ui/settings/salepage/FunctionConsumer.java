/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer, so each emitted value is passed to
 * the function. A null result from the function makes accept throw.
 */
package com.EvbeVan.iProcess.ui.settings.salepage;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

final class FunctionConsumer implements Consumer {
    private final Function1 function;

    FunctionConsumer(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object obj) {
        Intrinsics.checkExpressionValueIsNotNull(function.invoke(obj), "invoke(...)");
    }
}
