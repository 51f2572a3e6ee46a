/*
 * Wraps a Kotlin Function1 as an RxJava Consumer whose accept runs the function on the item and
 * throws when the result is null, so a null return fails the call.
 */
package com.EvbeVan.iProcess.ui.settings;

final class InvokeConsumerWrapper implements io.reactivex.functions.Consumer {
    private final kotlin.jvm.functions.Function1 function;

    InvokeConsumerWrapper(kotlin.jvm.functions.Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object obj) {
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(this.function.invoke(obj), "invoke(...)");
    }
}
