/*
 * Supplies the signature-enabled Boolean preference: each get() takes an RxSharedPreferences from
 * the injected provider and hands it to AccountField.getSignatureEnabled, throwing a
 * NullPointerException with a fixed message on a null result.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public final class FeatureFlagProvider implements Provider<Preference<Boolean>> {
  private final AccountField module;

  private final Provider<RxSharedPreferences> rxPreferencesProvider;

  public FeatureFlagProvider(AccountField module,
      Provider<RxSharedPreferences> rxPreferencesProvider) {
    this.module = module;
    this.rxPreferencesProvider = rxPreferencesProvider;
  }

  @Override
  public Preference<Boolean> get() {
    return provideFeatureFlag(module, rxPreferencesProvider.get());
  }

  /**
   * Same input and result types as BooleanPreferenceFactory; only the AccountField method called
   * differs.
   */
  public static Preference<Boolean> provideFeatureFlag(AccountField instance, RxSharedPreferences rxPreferences) {
    return Preconditions.checkNotNull(instance.getSignatureEnabled(rxPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
