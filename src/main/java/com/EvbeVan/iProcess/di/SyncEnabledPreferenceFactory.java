package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;

public final class SyncEnabledPreferenceFactory {
  /**
   * Returns getDefaultToAuthOnly's value for the key. A null result throws NullPointerException.
   */
  public static i.d.a.a.e_2<Boolean> provideSyncEnabled(PreferenceModule instance,
      i.d.a.a.g key) {
    return Preconditions.checkNotNull(instance.getDefaultToAuthOnly(key), "Cannot return null from a non-@Nullable @Provides method");
  }
}
