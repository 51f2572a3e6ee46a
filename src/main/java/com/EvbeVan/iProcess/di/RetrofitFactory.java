package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;

public final class RetrofitFactory {
  /**
   * Returns what provideUnauthOkHttpClient gives, with no inputs. A null result throws
   * NullPointerException.
   */
  public static n.d0 provideRetrofit(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideUnauthOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
