/*
 * Static helper that returns AccountField.getCreditEnabled for the given RxSharedPreferences, and
 * throws NullPointerException when that returns null.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public final class FeatureFlagFactory {
  public static Preference<Boolean> provideFeatureFlag(AccountField instance,
      RxSharedPreferences key) {
    return Preconditions.checkNotNull(instance.getCreditEnabled(key), "Cannot return null from a non-@Nullable @Provides method");
  }
}
