/*
 * Builds the TransactionApi for injection. get() takes Retrofit from its provider and calls
 * NetworkModule.providePostApiService through provideRemoteService.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.TransactionApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class RemoteServiceProvider implements Provider<TransactionApi> {
    private final NetworkModule networkModule;

    private final Provider<Retrofit> retrofitProvider;

    public RemoteServiceProvider(NetworkModule networkModule,
            Provider<Retrofit> retrofitProvider) {
        this.networkModule = networkModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static RemoteServiceProvider create(NetworkModule networkModule,
            Provider<Retrofit> retrofitProvider) {
        return new RemoteServiceProvider(networkModule, retrofitProvider);
    }

    public static TransactionApi provideRemoteService(NetworkModule networkModule,
            Retrofit retrofit) {
        // A null service throws with this message instead of being injected.
        return Preconditions.checkNotNull(networkModule.providePostApiService(retrofit),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public TransactionApi get() {
        // Every get() resolves Retrofit and calls the module again; this class caches nothing.
        return provideRemoteService(networkModule, retrofitProvider.get());
    }
}
