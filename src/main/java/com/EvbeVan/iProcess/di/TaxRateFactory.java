/*
 * Supplies the tax-rate Preference from AccountField.getTaxRate, keyed preference_tax with a
 * default of 0, the same key PreferenceClearer.clearAll deletes. get() pulls RxSharedPreferences
 * from its provider on every call, and provideTaxRate throws NullPointerException with its message
 * if the module returns null.
 */
package com.EvbeVan.iProcess.di;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TaxRateFactory implements Provider<Preference<Integer>> {
  private final AccountField module;

  private final Provider<RxSharedPreferences> preferencesProvider;

  public TaxRateFactory(AccountField module, Provider<RxSharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Preference<Integer> get() {
    return provideTaxRate(module, preferencesProvider.get());
  }

  public static TaxRateFactory create(AccountField module,
      Provider<RxSharedPreferences> preferencesProvider) {
    return new TaxRateFactory(module, preferencesProvider);
  }

  public static Preference<Integer> provideTaxRate(AccountField module,
      RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(module.getTaxRate(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
