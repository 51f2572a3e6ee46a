/*
 * Supplies the ReportApi that NetworkModule builds from a Retrofit instance.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.ReportApi;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Each get() asks retrofitProvider for a Retrofit and passes it to NetworkModule.provideApiService.
 */
public final class RemoteServiceFactory implements Provider<ReportApi> {
  private final NetworkModule module;

  /**
   * Nothing in this class caches, so this provider alone decides whether Retrofit instances are
   * shared between calls.
   */
  private final Provider<Retrofit> retrofitProvider;

  public RemoteServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ReportApi get() {
    return provideRemoteService(module, retrofitProvider.get());
  }

  public static RemoteServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RemoteServiceFactory(module, retrofitProvider);
  }

  public static ReportApi provideRemoteService(NetworkModule module, Retrofit retrofit) {
    // Callers that already hold a Retrofit can call this directly. A null from provideApiService
    // becomes a NullPointerException with the message below instead of being handed out.
    return Preconditions.checkNotNull(module.provideApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
