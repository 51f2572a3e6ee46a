package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.ReportApi;

public final class ApiRequestsProvider implements m.a.a<ApiRequests> {

    /**
     * The ApiRequests instance wraps apiService through
     * networkModule.provideLegacyGetRequestProvider.
     */
    public static ApiRequests provideApiRequests(NetworkModule networkModule, ReportApi apiService) {
        return k.b.b_2.c(networkModule.provideLegacyGetRequestProvider(apiService),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
