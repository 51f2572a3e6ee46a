package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class OkHttpClientFactory  {
  /**
   * Passes the given client to provideRetrofitWithoutCallAdapter. A null result throws NullPointerException.
   */
  public static Retrofit provideOkHttpClient(NetworkModule instance, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.provideRetrofitWithoutCallAdapter(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
