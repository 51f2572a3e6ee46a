/*
 * Static helper that returns the Integer Preference from AccountField.getDefaultSalePage for the
 * given RxSharedPreferences, and throws NullPointerException on null.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public final class MaxRetryPreferenceFactory {
  public static Preference<Integer> provideMaxRetry(AccountField instance,
      RxSharedPreferences key) {
    return Preconditions.checkNotNull(instance.getDefaultSalePage(key), "Cannot return null from a non-@Nullable @Provides method");
  }
}
