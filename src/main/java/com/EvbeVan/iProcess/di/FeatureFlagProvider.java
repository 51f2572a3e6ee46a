package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the preference from getSignatureEnabled. It shares its type with
 * BooleanPreferenceFactory.
 */
public final class FeatureFlagProvider implements Provider<i.d.a.a.e_2<Boolean>> {
  private final PreferenceModule module;

  private final Provider<i.d.a.a.g> rxPreferencesProvider;

  public FeatureFlagProvider(PreferenceModule module,
      Provider<i.d.a.a.g> rxPreferencesProvider) {
    this.module = module;
    this.rxPreferencesProvider = rxPreferencesProvider;
  }

  @Override
  public i.d.a.a.e_2<Boolean> get() {
    return provideFeatureFlag(module, rxPreferencesProvider.get());
  }

  /**
   * A null from getSignatureEnabled throws NullPointerException.
   */
  public static i.d.a.a.e_2<Boolean> provideFeatureFlag(PreferenceModule instance, i.d.a.a.g rxPreferences) {
    return Preconditions.checkNotNull(instance.getSignatureEnabled(rxPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
