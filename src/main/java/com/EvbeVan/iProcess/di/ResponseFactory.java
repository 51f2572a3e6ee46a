/*
 * Static helper that builds a Retrofit from the given OkHttpClient through
 * NetworkModule.provideRetrofit, and rejects a null result with NullPointerException.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class ResponseFactory {
  public static Retrofit provideResponse(NetworkModule instance, OkHttpClient client) {
    return Preconditions.checkNotNull(instance.provideRetrofit(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
