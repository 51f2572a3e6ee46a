package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.ReportApi;

public final class ApiServiceProvider implements m.a.a<ReportApi> {
    /**
     * The ReportApi comes from networkModule.provideLegacyApiService, built on the passed retrofit
     * instance.
     */
    public static ReportApi provideApiService(NetworkModule networkModule,
            q.u retrofit) {
        return k.b.b_2.c(networkModule.provideLegacyApiService(retrofit),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
