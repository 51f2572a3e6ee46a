/*
 * Wraps a Kotlin one-argument function so RxJava can call it as a Consumer; accept forwards each
 * value and drops the function's return value.
 */
package com.EvbeVan.iProcess.ui;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin function to a Consumer.
 */
final class ConsumerAdapter implements Consumer<Object> {
    private final Function1<Object, ?> function;

    ConsumerAdapter(Function1<Object, ?> function) {
        this.function = function;
    }

    @Override
    public final void accept(Object t) {
        function.invoke(t);
    }
}
