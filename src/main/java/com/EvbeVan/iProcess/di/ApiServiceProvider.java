package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.ReportApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ApiServiceProvider implements Provider<ReportApi> {
    /**
     * The ReportApi comes from networkModule.provideLegacyApiService, built on the passed retrofit
     * instance.
     */
    public static ReportApi provideApiService(NetworkModule networkModule,
            Retrofit retrofit) {
        return Preconditions.checkNotNull(networkModule.provideLegacyApiService(retrofit),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
