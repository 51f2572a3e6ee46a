package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;

public final class ResponseFactory {
  /**
   * Passes the given client to provideRetrofit. A null result throws NullPointerException.
   */
  public static q.u provideResponse(NetworkModule instance, n.d0 client) {
    return Preconditions.checkNotNull(instance.provideRetrofit(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
