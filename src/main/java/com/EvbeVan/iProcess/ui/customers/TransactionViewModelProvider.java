/*
 * Each get call returns a new TransactionViewModel with no dependencies set; they are injected
 * separately.
 */
package com.EvbeVan.iProcess.ui.customers;

public final class TransactionViewModelProvider implements javax.inject.Provider<TransactionViewModel> {
   public static TransactionViewModel create() {
      return new TransactionViewModel();
   }

   @Override
   public TransactionViewModel get() {
      return create();
   }
}
