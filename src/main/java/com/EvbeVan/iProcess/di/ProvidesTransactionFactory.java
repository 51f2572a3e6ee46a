/*
 * Dagger Provider for the AccountSwitcher, assembled by RepositoryModule.createAccountProvider
 * from six dependencies. They are a CustomerSyncManager, the Long preference, the transaction
 * database helper, an AccountTableBase, a BillingRepository and a CredentialStore. Its get pulls
 * each from its provider in that order and passes them with the module through the static
 * provideTransaction, which throws NullPointerException on a null result. In this package the same
 * types are produced by ProvidesStateFactory for CustomerSyncManager, ProvidesRemoteApiFactory for
 * BillingRepository and ProvidesGatewayFactory for CredentialStore.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.BillingRepository;
import com.EvbeVan.iProcess.account.AccountSwitcher;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.accounts.storage.AccountTableBase;
import com.EvbeVan.iProcess.accounts.storage.CredentialStore;

import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import javax.inject.Provider;

public final class ProvidesTransactionFactory implements Provider<AccountSwitcher> {
    private final Provider<Preference<Long>> accountIdPreference;
    private final Provider<AccountTableBase> accountTable;
    private final Provider<BillingRepository> billingRepository;
    private final Provider<CredentialStore> credentialStore;
    private final Provider<TransactionDatabaseHelper> databaseHelper;
    /**
     * Holds the RepositoryModule whose createAccountProvider does the work; it is reused on every
     * get.
     */
    private final RepositoryModule navigationHub;
    /**
     * Supplies the CustomerSyncManager that is passed to the module first.
     */
    private final Provider<CustomerSyncManager> transactionDetails;

    public ProvidesTransactionFactory(RepositoryModule repositoryModule, Provider<CustomerSyncManager> transactionDetails, Provider<Preference<Long>> accountIdPreference, Provider<TransactionDatabaseHelper> databaseHelper, Provider<AccountTableBase> accountTable, Provider<BillingRepository> billingRepository, Provider<CredentialStore> credentialStore) {
        this.navigationHub = repositoryModule;
        this.transactionDetails = transactionDetails;
        this.accountIdPreference = accountIdPreference;
        this.databaseHelper = databaseHelper;
        this.accountTable = accountTable;
        this.billingRepository = billingRepository;
        this.credentialStore = credentialStore;
    }

    public static ProvidesTransactionFactory create(RepositoryModule repositoryModule, Provider<CustomerSyncManager> transactionDetails, Provider<Preference<Long>> accountIdPreference, Provider<TransactionDatabaseHelper> databaseHelper, Provider<AccountTableBase> accountTable, Provider<BillingRepository> billingRepository, Provider<CredentialStore> credentialStore) {
        return new ProvidesTransactionFactory(repositoryModule, transactionDetails, accountIdPreference, databaseHelper, accountTable, billingRepository, credentialStore);
    }

    public static AccountSwitcher provideTransaction(RepositoryModule repositoryModule, CustomerSyncManager transactionDetails, Preference<Long> preference, TransactionDatabaseHelper transactionDatabaseHelper, AccountTableBase accountTableBase, BillingRepository billingRepository, CredentialStore credentialStore) {
        return Preconditions.checkNotNull(repositoryModule.createAccountProvider(transactionDetails, preference, transactionDatabaseHelper, accountTableBase, billingRepository, credentialStore), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AccountSwitcher get() {
        // Each call queries all six providers again. A provider that throws stops the creation
        // before the module is reached.
        return provideTransaction(this.navigationHub, this.transactionDetails.get(), this.accountIdPreference.get(), this.databaseHelper.get(), this.accountTable.get(), this.billingRepository.get(), this.credentialStore.get());
    }
}
