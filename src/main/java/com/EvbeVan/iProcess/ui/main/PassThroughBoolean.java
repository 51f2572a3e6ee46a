/*
 * Uses each Boolean as its own test result, so observeMigratedUsername waits until
 * migrationFinishes emits true; a null item fails when unboxed.
 */
package com.EvbeVan.iProcess.ui.main;

import io.reactivex.functions.Predicate;

final class PassThroughBoolean<T> implements Predicate {
    public static final PassThroughBoolean INSTANCE = new PassThroughBoolean<>();

    PassThroughBoolean() {
    }

    @Override
    public boolean test(Object o) {
        return passThrough((Boolean) o);
    }

    public final Boolean passThrough(Boolean it) {
        return it;
    }
}
