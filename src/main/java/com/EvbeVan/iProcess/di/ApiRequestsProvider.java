package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.ReportApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiRequestsProvider implements Provider<ApiRequests> {

    /**
     * The ApiRequests instance wraps apiService through
     * networkModule.provideLegacyGetRequestProvider.
     */
    public static ApiRequests provideApiRequests(NetworkModule networkModule, ReportApi apiService) {
        return Preconditions.checkNotNull(networkModule.provideLegacyGetRequestProvider(apiService),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
