/*
 * Converts each integer emitted by an RxJava stream into the matching appearance, using one shared
 * stateless instance.
 */
package com.EvbeVan.iProcess.ui.settings.appearance;

import io.reactivex.functions.Function;

final class AppearanceIndexMapper<T, R> implements Function<Integer, Appearance> {
    public static final AppearanceIndexMapper INSTANCE = new AppearanceIndexMapper();

    AppearanceIndexMapper() {
    }

    public final Appearance apply(Integer num) {
        // A null emission fails here before the index lookup.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(num, "it");
        return Appearance.Companion.fromIndex(num.intValue());
    }
}
