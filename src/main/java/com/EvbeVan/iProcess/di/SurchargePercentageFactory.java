/*
 * Supplies the surcharge-percentage Preference from AccountField.getSurchargePercentage, an
 * integer that reads 0 while unset. get() resolves RxSharedPreferences on each call. The static
 * provideSurchargePercentage lets callers with a ready store skip the provider while still
 * throwing NullPointerException if the module returns null.
 */
package com.EvbeVan.iProcess.di;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SurchargePercentageFactory implements Provider<Preference<Integer>> {
  private final AccountField module;

  private final Provider<RxSharedPreferences> preferencesProvider;

  public SurchargePercentageFactory(AccountField module,
      Provider<RxSharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Preference<Integer> get() {
    return provideSurchargePercentage(module, preferencesProvider.get());
  }

  public static SurchargePercentageFactory create(AccountField module,
      Provider<RxSharedPreferences> preferencesProvider) {
    return new SurchargePercentageFactory(module, preferencesProvider);
  }

  public static Preference<Integer> provideSurchargePercentage(AccountField module,
      RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(module.getSurchargePercentage(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
