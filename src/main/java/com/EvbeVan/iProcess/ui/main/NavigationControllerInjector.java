package com.EvbeVan.iProcess.ui.main;

import com.EvbeVan.iProcess.di.NavigationHub;
import i.d.a.a.e_2;

/**
 * Static setters for NavigationController. Both toggle setters take the same Boolean preference
 * type, so swapped arguments still compile.
 */
public final class NavigationControllerInjector {

    public static void injectTogglePreference(NavigationController navigationController, e_2<Boolean> preference) {
        navigationController.togglePreference = preference;
    }

    public static void injectOtherTogglePreference(NavigationController navigationController, e_2<Boolean> preference) {
        navigationController.otherTogglePreference = preference;
    }

    /**
     * The flowable and the subject are injected separately, and nothing here ties them to one
     * source.
     */
    public static void injectNavigationFlowable(NavigationController navigationController, l.a.h<NavigationHub.NavigationData> hVar) {
        navigationController.navigationFlowable = hVar;
    }

    public static void injectNavigationSubject(NavigationController navigationController, l.a.j0.c_2<NavigationHub.NavigationData> cVar) {
        navigationController.navigationSubject = cVar;
    }
}
