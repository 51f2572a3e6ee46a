/*
 * Static setters that give a NavigationAccountController its account switcher, its sync manager
 * and two separate PublishProcessors, one carrying NavigationData and one carrying CustomSnack.
 */
package com.EvbeVan.iProcess.ui.main;

import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.account.AccountSwitcher;

public final class NavigationAccountInjector {

    public static void injectAccountSwitcher(NavigationAccountController navigationAccountController, AccountSwitcher accountSwitcher) {
        navigationAccountController.accountModule = accountSwitcher;
    }

    /**
     * Stored in screenPublisher. This is the same processor type that MainDependencyInjector puts
     * into MainViewModel.navigation, so passing one shared instance to both links the two.
     */
    public static void injectNavigationSubject(NavigationAccountController navigationAccountController, io.reactivex.processors.PublishProcessor<NavigationHub.NavigationData> cVar) {
        navigationAccountController.screenPublisher = cVar;
    }

    /**
     * Snack messages use their own subject, separate from the navigation subject. The two
     * parameter types differ only in their element type.
     */
    public static void injectSnackSubject(NavigationAccountController navigationAccountController, io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> cVar) {
        navigationAccountController.accountActionPublisher = cVar;
    }

    /**
     * Sets the field synchronizationProcessor, the same field name MainViewModel uses for its
     * CustomerSyncManager.
     */
    public static void injectCustomerSyncManager(NavigationAccountController navigationAccountController, CustomerSyncManager customerSyncManager) {
        navigationAccountController.synchronizationProcessor = customerSyncManager;
    }
}
