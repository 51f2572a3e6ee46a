/*
 * Builds the ReportApi for injection. get() takes a Retrofit instance from its provider and passes
 * it to provideApiService, which asks NetworkModule to create the service.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.ReportApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ApiServiceProvider implements Provider<ReportApi> {
    private final NetworkModule networkModule;

    private final Provider<Retrofit> retrofitProvider;

    public ApiServiceProvider(NetworkModule networkModule, Provider<Retrofit> retrofitProvider) {
        this.networkModule = networkModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static ApiServiceProvider create(NetworkModule networkModule,
            Provider<Retrofit> retrofitProvider) {
        return new ApiServiceProvider(networkModule, retrofitProvider);
    }

    @Override
    public ReportApi get() {
        // Nothing is cached in this class: every get() resolves Retrofit again and calls the
        // module again.
        return provideApiService(networkModule, retrofitProvider.get());
    }

    /**
     * The ReportApi comes from networkModule.provideAlternateApiService, built on the passed retrofit
     * instance.
     */
    public static ReportApi provideApiService(NetworkModule networkModule,
            Retrofit retrofit) {
        // A null result from the module throws here with this message rather than being injected.
        return Preconditions.checkNotNull(networkModule.provideAlternateApiService(retrofit),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
