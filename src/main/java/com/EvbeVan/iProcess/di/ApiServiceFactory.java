/*
 * Supplies ApiRequests by taking a ReportApi from its provider and passing it to
 * NetworkModule.provideGetRequestProvider. Each get() call fetches the ReportApi again and builds
 * through the module, with no caching here.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.ReportApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiServiceFactory implements Provider<ApiRequests> {
  private final NetworkModule module;

  private final Provider<ReportApi> remoteProvider;

  public ApiServiceFactory(NetworkModule module, Provider<ReportApi> remoteProvider) {
    this.module = module;
    this.remoteProvider = remoteProvider;
  }

  @Override
  public ApiRequests get() {
    return provideApiService(module, remoteProvider.get());
  }

  public static ApiServiceFactory create(NetworkModule module,
      Provider<ReportApi> remoteProvider) {
    return new ApiServiceFactory(module, remoteProvider);
  }

  public static ApiRequests provideApiService(NetworkModule instance, ReportApi remote) {
    // Preconditions.checkNotNull turns a null module result into a NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(instance.provideGetRequestProvider(remote), "Cannot return null from a non-@Nullable @Provides method");
  }
}
