package com.EvbeVan.iProcess.ui.summary;

/**
 * Logical OR. Unboxing throws NullPointerException if either value is null.
 */
final class OrCombiner implements l.a.e0.c_2<Boolean, Boolean, Boolean> {
    static final OrCombiner INSTANCE = new OrCombiner();

    private OrCombiner() {
    }

    @Override
    public Boolean a(Boolean t1, Boolean t2) {
        return t1 || t2;
    }
}
