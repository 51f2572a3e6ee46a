/*
 * Wraps a Kotlin Function1 so it can be handed to RxJava operators; apply forwards its argument to
 * invoke and returns the result unchanged.
 */
package com.EvbeVan.iProcess.ui.chipdna;

// Adapts a Kotlin function to an Rx function.
final class KotlinFunctionAdapter implements io.reactivex.functions.Function {
    private final kotlin.jvm.functions.Function1 function;

    KotlinFunctionAdapter(kotlin.jvm.functions.Function1 functionCreator) {
        this.function = functionCreator;
    }

    @Override
    public final Object apply(Object objectLexer) {
        return function.invoke(objectLexer);
    }
}
