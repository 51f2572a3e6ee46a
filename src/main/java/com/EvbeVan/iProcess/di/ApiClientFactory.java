package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the value that provideUnauthRetrofit builds from the injected client.
 */
public final class ApiClientFactory implements Provider<q.u> {
  private final NetworkModule module;

  private final Provider<n.d0> responseProvider;

  public ApiClientFactory(NetworkModule module, Provider<n.d0> responseProvider) {
    this.module = module;
    this.responseProvider = responseProvider;
  }

  @Override
  public q.u get() {
    // Each get() requests the client again and builds through the module again.
    return provideApiClient(module, responseProvider.get());
  }

  public static ApiClientFactory create(NetworkModule module,
      Provider<n.d0> responseProvider) {
    return new ApiClientFactory(module, responseProvider);
  }

  public static q.u provideApiClient(NetworkModule instance, n.d0 response) {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideUnauthRetrofit(response), "Cannot return null from a non-@Nullable @Provides method");
  }
}
