package com.EvbeVan.iProcess.ui.main;

// Wraps a one-argument function that returns a Boolean as a predicate.
final class FunctionPredicate implements l.a.e0.l_2 {

    private final kotlin.f0.c.l_2 function;

    FunctionPredicate(kotlin.f0.c.l_2 function) {
        this.function = function;
    }

    @Override
    public final boolean a(Object target) {
        // The cast unboxes the result, so a null return throws NullPointerException and a
        // non-Boolean one throws ClassCastException.
        Object fun = function.w(target);
        return (boolean) fun;
    }

}
