package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;

public final class FeatureFlagFactory {
  /**
   * Returns getCreditEnabled's value for the key. A null result throws NullPointerException.
   */
  public static i.d.a.a.e_2<Boolean> provideFeatureFlag(PreferenceModule instance,
      i.d.a.a.g key) {
    return Preconditions.checkNotNull(instance.getCreditEnabled(key), "Cannot return null from a non-@Nullable @Provides method");
  }
}
