package com.EvbeVan.iProcess.ui.customers;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.accounts.storage.Account;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

import java.util.List;

/**
 * Injects the dependencies of the TransactionViewModel.
 */
public final class TransactionViewModelBindings {

    /**
     * Provides the {@link TransactionViewModel ViewModel} with the account stream.
     *
     * @param viewModel ViewModel holding the stream
     * @param processingStream the stream
     */
    public static void setProcessingStream(TransactionViewModel viewModel, Flowable<Account> processingStream) {
        // Overwrites any stream set earlier. TransactionViewModel keeps the reference as given.
        viewModel.processingStream = processingStream;
    }

    /**
     *
     * @param viewModel ViewModel holding the API repository
     * @param apiService the repository used to send transaction data to the API
     */
    public static void setApiService(TransactionViewModel viewModel, TransactionRepository apiService) {
        // Needed before any card transaction. sendTransactionViaApi checks for it by name when it
        // runs.
        viewModel.apiService = apiService;
    }

    /**
     *
     * @param viewModel ViewModel to be assigned the stream
     * @param cardRequiredFields the stream of fields required for card transactions
     */
    public static void setCardRequiredFields(TransactionViewModel viewModel, Flowable<List<RequiredField>> cardRequiredFields) {
        // Read when a type other than CASH arrives in getRequiredFieldSets. It must be bound
        // before that happens.
        viewModel.cardRequiredFields = cardRequiredFields;
    }

    /**
     *
     * @param viewModel ViewModel to be assigned the stream
     * @param cashRequiredFields the stream of fields required for cash transactions
     */
    public static void setCashRequiredFields(TransactionViewModel viewModel, Flowable<List<RequiredField>> cashRequiredFields) {
        // Read only when CASH arrives in getRequiredFieldSets.
        viewModel.cashRequiredFields = cashRequiredFields;
    }

    /**
     *
     * @param viewModel ViewModel to which the processor will be assigned
     * @param saleData a processor holding the sale data
     */
    public static void setSaleData(TransactionViewModel viewModel, BehaviorProcessor<SaleData> saleData) {
        // Needed before a non-card transaction. recordSaleData writes the entered details through
        // this processor.
        viewModel.saleData = saleData;
    }
}
