package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;

public final class RemoteConfigFactory {
  /**
   * Returns what provideOkHttpClient gives, with no inputs. A null result throws
   * NullPointerException.
   */
  public static n.d0 provideRemoteConfig(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
