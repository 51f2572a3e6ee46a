/*
 * Static helper that returns NetworkModule.provideOkHttpClient, and throws NullPointerException if
 * it returns null.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class RemoteConfigFactory {
  public static OkHttpClient provideRemoteConfig(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
