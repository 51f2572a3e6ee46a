/*
 * Static setters that write dependencies into a CustomersController. The database helper goes into
 * database, the CustomerSyncManager into syncProcessor and the Boolean preference into
 * creditEnabledPreference, and nothing is null-checked.
 */
package com.EvbeVan.iProcess.ui.customers;

import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;

import com.f2prateek.rx.preferences2.Preference;

public final class CustomersControllerInjector {
   public static final void setDatabaseHelper(CustomersController controller, TransactionDatabaseHelper database) {
      controller.database = database;
   }

   public static final void setApiService(CustomersController controller, CustomerSyncManager auto) {
      controller.syncProcessor = auto;
   }

   public static final void setValidationSubject(CustomersController controller, Preference<Boolean> creditEnabledPreference) {
      controller.creditEnabledPreference = creditEnabledPreference;
   }
}
