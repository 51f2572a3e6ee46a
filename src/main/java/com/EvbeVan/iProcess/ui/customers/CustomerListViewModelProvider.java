/*
 * Hands out a fresh CustomerPresenter on each get, with none of its fields injected yet.
 */
package com.EvbeVan.iProcess.ui.customers;

public final class CustomerListViewModelProvider implements javax.inject.Provider<CustomerPresenter> {
   public static CustomerPresenter createViewModel() {
      return new CustomerPresenter();
   }

   @Override
   public CustomerPresenter get() {
      return createViewModel();
   }
}
