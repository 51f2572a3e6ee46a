/*
 * Supplies a new, uninjected CustomerDetailViewModel on every get; its fields stay null until the
 * injector runs.
 */
package com.EvbeVan.iProcess.ui.customers;

public final class CustomerDetailViewModelProvider implements javax.inject.Provider<CustomerDetailViewModel> {
   public static CustomerDetailViewModel createViewModel() {
      return new CustomerDetailViewModel();
   }

   @Override
   public CustomerDetailViewModel get() {
      return createViewModel();
   }
}
