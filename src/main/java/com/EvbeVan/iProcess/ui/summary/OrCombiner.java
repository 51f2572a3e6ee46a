/*
 * Combines the latest two emptiness flags with logical OR, so the CVV field shows if either check
 * holds.
 */
package com.EvbeVan.iProcess.ui.summary;

import io.reactivex.functions.BiFunction;

final class OrCombiner implements BiFunction<Boolean, Boolean, Boolean> {
    static final OrCombiner INSTANCE = new OrCombiner();

    private OrCombiner() {
    }

    @Override
    public Boolean apply(Boolean t1, Boolean t2) {
        return t1 || t2;
    }
}
