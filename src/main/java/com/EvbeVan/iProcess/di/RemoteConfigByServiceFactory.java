/*
 * Supplies an OkHttpClient by resolving an AuthHeaderProvider and passing it to
 * NetworkModule.provideAuthOkHttpClient. Each get() call resolves the header provider anew and
 * delegates, and a null client becomes a NullPointerException.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.AuthHeaderProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class RemoteConfigByServiceFactory implements Provider<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<AuthHeaderProvider> remoteProvider;

  public RemoteConfigByServiceFactory(NetworkModule module,
      Provider<AuthHeaderProvider> remoteProvider) {
    this.module = module;
    this.remoteProvider = remoteProvider;
  }

  @Override
  public OkHttpClient get() {
    // The AuthHeaderProvider is fetched before the module is called, so it must be resolvable
    // whenever a client is requested.
    return provideRemoteConfigByService(module, remoteProvider.get());
  }

  public static RemoteConfigByServiceFactory create(NetworkModule module,
      Provider<AuthHeaderProvider> remoteProvider) {
    return new RemoteConfigByServiceFactory(module, remoteProvider);
  }

  public static OkHttpClient provideRemoteConfigByService(NetworkModule instance,
      AuthHeaderProvider remote) {
    return Preconditions.checkNotNull(instance.provideAuthOkHttpClient(remote), "Cannot return null from a non-@Nullable @Provides method");
  }
}
