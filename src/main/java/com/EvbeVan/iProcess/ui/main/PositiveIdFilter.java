/*
 * Passes only ids above zero, so both streams built by actualIdObservable skip zero and negative
 * ids.
 */
package com.EvbeVan.iProcess.ui.main;

import io.reactivex.functions.Predicate;

final class PositiveIdFilter<T> implements Predicate<Long> {
    public static final PositiveIdFilter INSTANCE = new PositiveIdFilter<>();

    PositiveIdFilter() {
    }

    public final boolean test(Long it) {
        return it > 0;
    }
}
