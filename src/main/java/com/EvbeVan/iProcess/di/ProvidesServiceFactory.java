package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import n.d0;
import q.u;

/**
 * Each get() asks retrofitProvider for a client, so whether clients are reused depends on that
 * provider's scoping.
 */
public final class ProvidesServiceFactory implements Provider<u> {
    private final NetworkModule repository;
    private final Provider<d0> retrofitProvider;

    public ProvidesServiceFactory(NetworkModule networkModule, Provider<d0> retrofitProvider) {
        this.repository = networkModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static ProvidesServiceFactory create(NetworkModule networkModule, Provider<d0> retrofitProvider) {
        return new ProvidesServiceFactory(networkModule, retrofitProvider);
    }

    /**
     * If the module returns null, this fails fast with NullPointerException.
     */
    public static u provideService(NetworkModule networkModule, d0 client) {
        return Preconditions.checkNotNull(networkModule.provideRetrofitWithCallAdapter(client), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public u get() {
        return provideService(this.repository, this.retrofitProvider.get());
    }
}
