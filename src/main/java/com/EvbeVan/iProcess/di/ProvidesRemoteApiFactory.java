/*
 * Dagger Provider for BillingRepository. Its get fetches ApiRequests and TransactionRepository
 * from their providers and passes them, through the static provideRemoteApi, to
 * NetworkModule.provideRequestProvider. A null result is rejected with NullPointerException.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.BillingRepository;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidesRemoteApiFactory implements Provider<BillingRepository> {
    private final Provider<ApiRequests> apiRequests;
    private final Provider<TransactionRepository> merchantAccount;
    private final NetworkModule repository;

    public ProvidesRemoteApiFactory(NetworkModule networkModule, Provider<ApiRequests> apiRequests, Provider<TransactionRepository> merchantAccount) {
        this.repository = networkModule;
        this.apiRequests = apiRequests;
        this.merchantAccount = merchantAccount;
    }

    public static ProvidesRemoteApiFactory create(NetworkModule networkModule, Provider<ApiRequests> apiRequests, Provider<TransactionRepository> merchantAccount) {
        return new ProvidesRemoteApiFactory(networkModule, apiRequests, merchantAccount);
    }

    public static BillingRepository provideRemoteApi(NetworkModule networkModule, ApiRequests apiRequests, TransactionRepository merchantAccount) {
        return Preconditions.checkNotNull(networkModule.provideRequestProvider(apiRequests, merchantAccount), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public BillingRepository get() {
        // Both providers are read on every call, so each BillingRepository is built from whatever
        // instances they return at that moment. The module object itself is reused.
        return provideRemoteApi(this.repository, this.apiRequests.get(), this.merchantAccount.get());
    }
}
