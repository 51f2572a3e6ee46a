/*
 * Static setters for a NavigationController: two Boolean preferences, plus a Flowable and a
 * PublishProcessor, both of NavigationData.
 */
package com.EvbeVan.iProcess.ui.main;

import com.EvbeVan.iProcess.di.NavigationHub;
import com.f2prateek.rx.preferences2.Preference;

public final class NavigationControllerInjector {

    /**
     * The customers-tab preference is stored in enableCredit, and the vault preference below goes
     * into enableVault, so trace them by field name rather than method name.
     */
    public static void injectCustomersTabPreference(NavigationController navigationController, Preference<Boolean> preference) {
        navigationController.enableCredit = preference;
    }

    public static void injectCustomerVaultPreference(NavigationController navigationController, Preference<Boolean> preference) {
        navigationController.enableVault = preference;
    }

    public static void injectNavigationFlowable(NavigationController navigationController, io.reactivex.Flowable<NavigationHub.NavigationData> hVar) {
        navigationController.navigation = hVar;
    }

    public static void injectNavigationSubject(NavigationController navigationController, io.reactivex.processors.PublishProcessor<NavigationHub.NavigationData> cVar) {
        navigationController.navigator = cVar;
    }
}
