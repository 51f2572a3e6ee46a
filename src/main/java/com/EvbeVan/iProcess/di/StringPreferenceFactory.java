package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;

public final class StringPreferenceFactory {
  /**
   * Returns getChipKey's value for the key. A null result throws NullPointerException.
   */
  public static i.d.a.a.e_2<String> provideStringPreference(PreferenceModule instance,
      i.d.a.a.g key) {
    return Preconditions.checkNotNull(instance.getChipKey(key), "Cannot return null from a non-@Nullable @Provides method");
  }
}
