package com.EvbeVan.iProcess.ui.settings.appearance;

import l.a.e0.j;

/**
 * Stateless mapper from a stored ordinal to Appearance, shared through INSTANCE. Out-of-range
 * integers throw.
 */
final class AppearanceIndexMapper<T, R> implements j<Integer, Appearance> {
    public static final AppearanceIndexMapper INSTANCE = new AppearanceIndexMapper();

    AppearanceIndexMapper() {
    }

    public final Appearance apply(Integer num) {
        kotlin.f0.d.j.c(num, "it");
        return Appearance.Companion.fromIndex(num.intValue());
    }
}
