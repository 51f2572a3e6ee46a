package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;

public final class OkHttpClientFactory  {
  /**
   * Passes the given client to provideSimpleRetrofit. A null result throws NullPointerException.
   */
  public static q.u provideOkHttpClient(NetworkModule instance, n.d0 okHttpClient) {
    return Preconditions.checkNotNull(instance.provideSimpleRetrofit(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
