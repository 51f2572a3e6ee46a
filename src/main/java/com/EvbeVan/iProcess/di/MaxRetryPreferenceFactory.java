package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;

public final class MaxRetryPreferenceFactory {
  public static i.d.a.a.e_2<Integer> provideMaxRetry(PreferenceModule instance,
      i.d.a.a.g key) {
    // Returns getDefaultSalePage's value for the key. A null result throws NullPointerException.
    return Preconditions.checkNotNull(instance.getDefaultSalePage(key), "Cannot return null from a non-@Nullable @Provides method");
  }
}
