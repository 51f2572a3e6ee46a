package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.ReportApi;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks retrofitProvider for a q.u and passes it to NetworkModule.provideApiService.
 */
public final class RemoteServiceFactory implements Provider<ReportApi> {
  private final NetworkModule module;

  private final Provider<q.u> retrofitProvider;

  public RemoteServiceFactory(NetworkModule module, Provider<q.u> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ReportApi get() {
    return provideRemoteService(module, retrofitProvider.get());
  }

  public static RemoteServiceFactory create(NetworkModule module,
      Provider<q.u> retrofitProvider) {
    return new RemoteServiceFactory(module, retrofitProvider);
  }

  public static ReportApi provideRemoteService(NetworkModule module, q.u retrofit) {
    // Throws a NullPointerException with this message if provideApiService returns null.
    return Preconditions.checkNotNull(module.provideApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
