/*
 * Builds ApiRequests for injection. get() pulls a ReportApi from its provider and passes it, with
 * the module, to provideApiRequests, which delegates to NetworkModule.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.ReportApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiRequestsProvider implements Provider<ApiRequests> {
    private final NetworkModule networkModule;

    private final Provider<ReportApi> apiServiceProvider;

    public ApiRequestsProvider(NetworkModule networkModule, Provider<ReportApi> apiServiceProvider) {
        this.networkModule = networkModule;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static ApiRequestsProvider create(NetworkModule networkModule,
            Provider<ReportApi> apiServiceProvider) {
        return new ApiRequestsProvider(networkModule, apiServiceProvider);
    }

    @Override
    public ApiRequests get() {
        // Nothing is cached here: each get() fetches apiService anew and calls the module method
        // again.
        return provideApiRequests(networkModule, apiServiceProvider.get());
    }


    /**
     * The ApiRequests instance wraps apiService through
     * networkModule.provideAlternateGetRequestProvider.
     */
    public static ApiRequests provideApiRequests(NetworkModule networkModule, ReportApi apiService) {
        // A null from the module throws with this message instead of injecting null downstream.
        return Preconditions.checkNotNull(networkModule.provideAlternateGetRequestProvider(apiService),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
