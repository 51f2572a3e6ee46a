/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer. Each received item is passed to the
 * function and the function's return value is dropped.
 */
package com.EvbeVan.iProcess.ui.login;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

final class PasswordFunctionConsumer implements Consumer {

    private final Function1 function;

    PasswordFunctionConsumer(final Function1 function) {
        this.function = function;
    }

    @Override
    public void accept(final Object t) {
        function.invoke(t);
    }
}
