/*
 * Dagger Provider for the Retrofit instance. Its get takes an OkHttpClient from its provider and
 * passes it to NetworkModule.provideRetrofitWithCallAdapter, and throws NullPointerException if
 * the module yields null.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class ProvidesServiceFactory implements Provider<Retrofit> {
    private final NetworkModule repository;
    /**
     * Supplies the OkHttpClient handed to the module on each get call.
     */
    private final Provider<OkHttpClient> retrofitProvider;

    public ProvidesServiceFactory(NetworkModule networkModule, Provider<OkHttpClient> retrofitProvider) {
        this.repository = networkModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static ProvidesServiceFactory create(NetworkModule networkModule, Provider<OkHttpClient> retrofitProvider) {
        return new ProvidesServiceFactory(networkModule, retrofitProvider);
    }

    public static Retrofit provideService(NetworkModule networkModule, OkHttpClient client) {
        return Preconditions.checkNotNull(networkModule.provideRetrofitWithCallAdapter(client), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Retrofit get() {
        return provideService(this.repository, this.retrofitProvider.get());
    }
}
