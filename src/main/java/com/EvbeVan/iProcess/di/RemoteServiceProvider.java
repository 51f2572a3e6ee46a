package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.TransactionApi;

/**
 * Each get() call asks retrofitProvider again and builds a TransactionApi through
 * networkModule.providePostApiService. This class keeps no instance between calls.
 */
public final class RemoteServiceProvider implements m.a.a<TransactionApi> {
    private final NetworkModule networkModule;

    private final m.a.a<q.u> retrofitProvider;

    public RemoteServiceProvider(NetworkModule networkModule,
            m.a.a<q.u> retrofitProvider) {
        this.networkModule = networkModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static RemoteServiceProvider create(NetworkModule networkModule,
            m.a.a<q.u> retrofitProvider) {
        return new RemoteServiceProvider(networkModule, retrofitProvider);
    }

    public static TransactionApi provideRemoteService(NetworkModule networkModule,
            q.u retrofit) {
        return k.b.b_2.c(networkModule.providePostApiService(retrofit),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public TransactionApi get() {
        return provideRemoteService(networkModule, retrofitProvider.get());
    }
}
