/*
 * Static setters for SettingsNickController: the String preference goes to nickPreference and the
 * CustomSnack PublishProcessor goes to snackProcessor, both assigned without checks.
 */
package com.EvbeVan.iProcess.ui.settings;

import com.EvbeVan.iProcess.di.NavigationHub;

public final class SettingsNickControllerInjector {

    public static void setNamePreference(SettingsNickController target, com.f2prateek.rx.preferences2.Preference<String> dep) {
        target.nickPreference = dep;
    }
    public static void setNameEvents(SettingsNickController target, io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> dep) {
        target.snackProcessor = dep;
    }
}
