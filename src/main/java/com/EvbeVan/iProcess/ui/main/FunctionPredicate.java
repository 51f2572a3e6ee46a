package com.EvbeVan.iProcess.ui.main;

// Wraps a one-argument function that returns a Boolean as a predicate.
final class FunctionPredicate implements io.reactivex.functions.Predicate {

    private final kotlin.jvm.functions.Function1 function;

    FunctionPredicate(kotlin.jvm.functions.Function1 function) {
        this.function = function;
    }

    @Override
    public final boolean test(Object target) {
        // The cast unboxes the result, so a null return throws NullPointerException and a
        // non-Boolean one throws ClassCastException.
        Object fun = function.invoke(target);
        return (boolean) fun;
    }

}
