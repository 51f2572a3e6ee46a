/*
 * Supplies the surcharge display-name Preference from AccountField.getSurchargeDisplayName, which
 * reads an empty string while unset. get() takes an RxSharedPreferences from its provider on each
 * call, and provideSurchargeDisplayName null-checks the module's result.
 */
package com.EvbeVan.iProcess.di;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SurchargeDisplayNameFactory implements Provider<Preference<String>> {
  private final AccountField module;

  private final Provider<RxSharedPreferences> preferencesProvider;

  public SurchargeDisplayNameFactory(AccountField module,
      Provider<RxSharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Preference<String> get() {
    return provideSurchargeDisplayName(module, preferencesProvider.get());
  }

  public static Preference<String> provideSurchargeDisplayName(AccountField module,
      RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(module.getSurchargeDisplayName(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
