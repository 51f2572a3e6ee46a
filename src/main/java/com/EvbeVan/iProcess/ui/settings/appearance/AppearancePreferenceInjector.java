/*
 * Sets the view model's stored appearance preference; this must run before the view model reads or
 * writes it.
 */
package com.EvbeVan.iProcess.ui.settings.appearance;

public final class AppearancePreferenceInjector {
    public static void injectPreference(AppearanceViewModel appearanceViewModel, com.f2prateek.rx.preferences2.Preference<Integer> preference) {
        appearanceViewModel.appearancePreference = preference;
    }
}
