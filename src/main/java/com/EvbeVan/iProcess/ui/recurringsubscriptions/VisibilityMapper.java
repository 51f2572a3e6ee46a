package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import l.a.e0.j;

/**
 * Maps the empty flag to Android View visibility: 0 is VISIBLE and 8 is GONE. A null flag throws
 * NullPointerException on unboxing.
 */
final class VisibilityMapper<T, R> implements j<Boolean, Integer> {
    public static final VisibilityMapper INSTANCE = new VisibilityMapper();

    public final int toVisibility(Boolean it) {
        kotlin.f0.d.j.c(it, "it");
        return it ? 0 : 8;
    }

    @Override
    public Integer apply(Boolean it){
        return toVisibility(it);
    }
}
