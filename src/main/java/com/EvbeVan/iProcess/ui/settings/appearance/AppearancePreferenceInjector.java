package com.EvbeVan.iProcess.ui.settings.appearance;

public final class AppearancePreferenceInjector {
    /**
     * Must run before getAppearance or setAppearance reads the preference.
     */
    public static void injectPreference(AppearanceViewModel appearanceViewModel, i.d.a.a.e_2<Integer> preference) {
        appearanceViewModel.appearancePreference = preference;
    }
}
