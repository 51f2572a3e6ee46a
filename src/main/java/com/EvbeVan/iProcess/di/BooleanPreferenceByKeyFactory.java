/*
 * Supplies a Boolean Preference by passing the RxSharedPreferences from its provider to
 * AccountField.getVaultEnabled. Each get() call resolves the shared preferences again before
 * delegating. A null result is rejected with NullPointerException.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public final class BooleanPreferenceByKeyFactory implements Provider<Preference<Boolean>> {
  private final AccountField module;

  private final Provider<RxSharedPreferences> keyProvider;

  public BooleanPreferenceByKeyFactory(AccountField module,
      Provider<RxSharedPreferences> keyProvider) {
    this.module = module;
    this.keyProvider = keyProvider;
  }

  @Override
  public Preference<Boolean> get() {
    return provideBooleanPreferenceByKey(module, keyProvider.get());
  }

  public static BooleanPreferenceByKeyFactory create(AccountField module,
      Provider<RxSharedPreferences> keyProvider) {
    return new BooleanPreferenceByKeyFactory(module, keyProvider);
  }

  /**
   * Only this static method touches the module, so it can be called without a factory instance
   * when the caller already holds both arguments.
   */
  public static Preference<Boolean> provideBooleanPreferenceByKey(AccountField instance,
      RxSharedPreferences key) {
    return Preconditions.checkNotNull(instance.getVaultEnabled(key), "Cannot return null from a non-@Nullable @Provides method");
  }
}
