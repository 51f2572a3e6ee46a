/*
 * Consumer that calls a stored Kotlin function once for each Unit it receives; runOnBackground
 * uses it to start initialization after a successful migration.
 */
package com.EvbeVan.iProcess.ui.main;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class RunFunctionObserver<T> implements Consumer<Unit> {
    final Function0 function;

    RunFunctionObserver(Function0 function0) {
        this.function = function0;
    }

    @Override
    public final void accept(Unit it) {
        this.function.invoke();
    }
}
