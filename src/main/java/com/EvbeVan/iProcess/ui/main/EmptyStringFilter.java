package com.EvbeVan.iProcess.ui.main;

import io.reactivex.functions.Predicate;

/**
 * Works on the selected-device preference string.
 */
final class EmptyStringFilter<T> implements Predicate<String> {
    public static final EmptyStringFilter INSTANCE = new EmptyStringFilter<>();

    EmptyStringFilter() {
    }

    // Passes only while no device has been selected yet.
    public final boolean test(String it) {
        return it.length() == 0;
    }
}
