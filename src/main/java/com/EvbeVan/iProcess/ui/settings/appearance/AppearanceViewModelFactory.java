/*
 * Builds a new appearance view model with no preference set yet.
 */
package com.EvbeVan.iProcess.ui.settings.appearance;

public final class AppearanceViewModelFactory {

    public static AppearanceViewModel create() {
        return new AppearanceViewModel();
    }
}
