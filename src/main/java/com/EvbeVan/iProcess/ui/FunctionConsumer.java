/*
 * Adapts a Kotlin Function1 to an RxJava Consumer: accept hands each item to the function and
 * drops its result.
 */
package com.EvbeVan.iProcess.ui;

import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Consumer;

final class FunctionConsumer implements Consumer
{
    private final Function1 function;
    
    @Override
    public final void accept(final Object o) {
        this.function.invoke(o);
    }
    
    FunctionConsumer(final Function1 function) {
        this.function = function;
    }
}
