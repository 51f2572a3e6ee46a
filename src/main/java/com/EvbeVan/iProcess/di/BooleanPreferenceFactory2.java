package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;

public final class BooleanPreferenceFactory2 {
  /**
   * Returns getTipEnabled's value for the key. A null result throws NullPointerException.
   */
  public static i.d.a.a.e_2<Boolean> provideBooleanPreference(PreferenceModule instance,
      i.d.a.a.g key) {
    return Preconditions.checkNotNull(instance.getTipEnabled(key), "Cannot return null from a non-@Nullable @Provides method");
  }
}
