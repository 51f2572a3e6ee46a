/*
 * Static helper that returns AccountField.getTipEnabled for the given RxSharedPreferences, and
 * throws NullPointerException if that call yields null.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public final class BooleanPreferenceFactory2 {
  public static Preference<Boolean> provideBooleanPreference(AccountField instance,
      RxSharedPreferences key) {
    return Preconditions.checkNotNull(instance.getTipEnabled(key), "Cannot return null from a non-@Nullable @Provides method");
  }
}
