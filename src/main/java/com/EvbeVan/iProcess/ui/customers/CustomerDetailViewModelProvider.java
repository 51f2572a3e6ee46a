package com.EvbeVan.iProcess.ui.customers;

/**
 * Returns a new view model on every call.
 */
public final class CustomerDetailViewModelProvider implements m.a.a {
   public static CustomerDetailViewModel createViewModel() {
      // The injected fields stay null until CustomerDetailViewModelInjector sets them.
      return new CustomerDetailViewModel();
   }
}
