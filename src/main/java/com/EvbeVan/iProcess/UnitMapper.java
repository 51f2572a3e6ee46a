/*
 * RxJava function that ignores its Boolean input and always returns Unit, used to turn state
 * values into plain signals.
 */
package com.EvbeVan.iProcess;

import kotlin.Unit;

final class UnitMapper<T, R> implements io.reactivex.functions.Function<Boolean, Unit> {
    public static final UnitMapper INSTANCE = new UnitMapper();

    public final void consume(Boolean it) {
    }

    public Unit apply(Boolean it) {
        consume(it);
        return Unit.INSTANCE;
    }

    UnitMapper () {
    }
}
