/*
 * Supplies a Retrofit instance by taking an OkHttpClient from its provider and passing it to
 * NetworkModule.provideUnauthRetrofit. The client is fetched again on every get() call, so this
 * class does no caching of its own.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class ApiClientFactory implements Provider<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> responseProvider;

  public ApiClientFactory(NetworkModule module, Provider<OkHttpClient> responseProvider) {
    this.module = module;
    this.responseProvider = responseProvider;
  }

  @Override
  public Retrofit get() {
    return provideApiClient(module, responseProvider.get());
  }

  public static ApiClientFactory create(NetworkModule module,
      Provider<OkHttpClient> responseProvider) {
    return new ApiClientFactory(module, responseProvider);
  }

  public static Retrofit provideApiClient(NetworkModule instance, OkHttpClient response) {
    // If the module returns null, NullPointerException is thrown here and the null never reaches
    // the caller.
    return Preconditions.checkNotNull(instance.provideUnauthRetrofit(response), "Cannot return null from a non-@Nullable @Provides method");
  }
}
