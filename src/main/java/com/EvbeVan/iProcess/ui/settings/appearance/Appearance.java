/*
 * Defines the three appearance choices; a stored integer maps back to a choice by its position in
 * this declaration order, so reordering the constants changes what saved values mean.
 */
package com.EvbeVan.iProcess.ui.settings.appearance;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum Appearance {
    AUTOMATIC,
    LIGHT,
    DARK;

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
         */
        public static Appearance fromIndex(int index) {
            return Appearance.values()[index];
        }
    }
}
