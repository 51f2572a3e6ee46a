/*
 * Writes the given Context into the view model's public context field, which observeTheme later
 * reads.
 */
package com.EvbeVan.iProcess.ui.settings;

import android.content.Context;

public final class ContextBoundViewModelInjector {

    public static void setContext(ContextBoundViewModel target, Context dep) {
        target.context = dep;
    }
}
