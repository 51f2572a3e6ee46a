package com.EvbeVan.iProcess.ui.settings.appearance;

public final class AppearanceViewModelFactory implements javax.inject.Provider {

    /**
     * Returns a new model on every call. appearancePreference stays unset until the injector fills
     * it.
     */
    public static AppearanceViewModel create() {
        return new AppearanceViewModel();
    }
}
