/*
 * Static helper that returns the OkHttpClient from NetworkModule.provideUnauthOkHttpClient. A null
 * result throws NullPointerException.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class RetrofitFactory {
  public static OkHttpClient provideRetrofit(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideUnauthOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
