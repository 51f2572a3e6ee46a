package com.EvbeVan.iProcess.ui.main;

import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.di.account.AccountSwitcher;

/**
 * Static setters for NavigationAccountController. Each assigns the reference as given, with no
 * null check.
 */
public final class NavigationAccountInjector {

    public static void injectAccountSwitcher(NavigationAccountController navigationAccountController, AccountSwitcher accountSwitcher) {
        navigationAccountController.accountSwitcher = accountSwitcher;
    }

    public static void injectNavigationSubject(NavigationAccountController navigationAccountController, l.a.j0.c_2<NavigationHub.NavigationData> cVar) {
        navigationAccountController.navigationSubject = cVar;
    }

    /**
     * Account events use their own subject, separate from the navigation subject. The two
     * parameter types differ only in their element type.
     */
    public static void injectAccountEventSubject(NavigationAccountController navigationAccountController, l.a.j0.c_2<NavigationHub.AccountEvent> cVar) {
        navigationAccountController.accountEventSubject = cVar;
    }

    public static void injectCustomerSyncManager(NavigationAccountController navigationAccountController, CustomerSyncManager customerSyncManager) {
        navigationAccountController.customerSyncManager = customerSyncManager;
    }
}
