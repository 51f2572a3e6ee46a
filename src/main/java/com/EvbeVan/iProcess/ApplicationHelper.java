/*
 * Stores the given integer preference into the application's appearancePreference field from
 * outside the application class.
 */
package com.EvbeVan.iProcess;

public final class ApplicationHelper {
    public static final void setApplicationPreference(MainApplication application, com.f2prateek.rx.preferences2.Preference<Integer> preference) {
        application.appearancePreference = preference;
    }
}
