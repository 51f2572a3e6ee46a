package com.EvbeVan.iProcess.ui.settings;

import com.EvbeVan.iProcess.di.NavigationHub;

/**
 * Stores the preference and snack-event stream in SettingsNickController fields, with no null
 * checks.
 */
public final class SettingsNickControllerInjector {

    public static void setNamePreference(SettingsNickController target, i.d.a.a.e_2<String> dep) {
        target.nickPreference = dep;
    }
    public static void setNameEvents(SettingsNickController target, l.a.j0.c_2<NavigationHub.CustomSnack> dep) {
        target.snackProcessor = dep;
    }
}
