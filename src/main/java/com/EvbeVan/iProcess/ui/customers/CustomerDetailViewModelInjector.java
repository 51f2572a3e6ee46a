/*
 * Static setters that write each dependency straight into the public fields of
 * CustomerDetailViewModel. None of them checks for null, so a null passed here shows up later as
 * the view model's uninitialized-property error. customerId is not among them and must be set
 * through setCustomerId.
 */
package com.EvbeVan.iProcess.ui.customers;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.customers.CustomerTable;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.di.TransactionRepository;

import io.reactivex.Flowable;

import java.util.List;

public final class CustomerDetailViewModelInjector {
   public static final void setApiService(CustomerDetailViewModel viewModel, TransactionRepository apiService) {
      viewModel.apiService = apiService;
   }

   public static final void setDatabaseHelper(CustomerDetailViewModel viewModel, TransactionDatabaseHelper databaseHelper) {
      viewModel.databaseHelper = databaseHelper;
   }

   public static final void setCustomerNotifier(CustomerDetailViewModel viewModel, CustomerTable customerNotifier) {
      viewModel.customerNotifier = customerNotifier;
   }

   public static final void setRequiredFields(CustomerDetailViewModel viewModel, Flowable<List<RequiredField>> requiredFields) {
      viewModel.requiredFields = requiredFields;
   }
}
