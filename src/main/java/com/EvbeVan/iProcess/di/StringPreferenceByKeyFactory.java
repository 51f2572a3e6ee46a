/*
 * Supplies a String Preference by resolving RxSharedPreferences from its provider and passing it
 * to AccountField.getCurrency. The shared preferences are resolved on each get() call, and a null
 * Preference is rejected with NullPointerException.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public final class StringPreferenceByKeyFactory implements Provider<Preference<String>> {
  private final AccountField module;

  private final Provider<RxSharedPreferences> keyProvider;

  public StringPreferenceByKeyFactory(AccountField module,
      Provider<RxSharedPreferences> keyProvider) {
    this.module = module;
    this.keyProvider = keyProvider;
  }

  @Override
  public Preference<String> get() {
    return provideStringPreferenceByKey(module, keyProvider.get());
  }

  public static StringPreferenceByKeyFactory create(AccountField module,
      Provider<RxSharedPreferences> keyProvider) {
    return new StringPreferenceByKeyFactory(module, keyProvider);
  }

  /**
   * Can be called without a factory instance when the caller already holds the module and the
   * preferences.
   */
  public static Preference<String> provideStringPreferenceByKey(AccountField instance,
      RxSharedPreferences key) {
    return Preconditions.checkNotNull(instance.getCurrency(key), "Cannot return null from a non-@Nullable @Provides method");
  }
}
