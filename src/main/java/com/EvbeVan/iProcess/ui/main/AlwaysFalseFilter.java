package com.EvbeVan.iProcess.ui.main;

import io.reactivex.functions.Predicate;

/**
 * Kept as a predicate over account ids.
 */
final class AlwaysFalseFilter<T> implements Predicate<Long> {
    public static final AlwaysFalseFilter INSTANCE = new AlwaysFalseFilter<>();

    AlwaysFalseFilter() {
    }

    // Blocks every id, so the mobile token update never runs.
    public final boolean test(Long it) {
        return false;
    }
}
