/*
 * Supplies a String Preference by resolving RxSharedPreferences and passing it to
 * AccountField.getDeviceChipDna. Each get() call resolves the preferences again, and a null result
 * becomes a NullPointerException.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * StringPreferenceByKeyFactory provides the same type, Preference<String>, so the two are told
 * apart only by how they are wired, not by type.
 */
public final class StringPreferenceKeyFactory implements Provider<Preference<String>> {
  private final AccountField module;

  private final Provider<RxSharedPreferences> keyProvider;

  public StringPreferenceKeyFactory(AccountField module,
      Provider<RxSharedPreferences> keyProvider) {
    this.module = module;
    this.keyProvider = keyProvider;
  }

  @Override
  public Preference<String> get() {
    return provideStringPreferenceKey(module, keyProvider.get());
  }

  public static StringPreferenceKeyFactory create(AccountField module,
      Provider<RxSharedPreferences> keyProvider) {
    return new StringPreferenceKeyFactory(module, keyProvider);
  }

  public static Preference<String> provideStringPreferenceKey(AccountField instance,
      RxSharedPreferences key) {
    return Preconditions.checkNotNull(instance.getDeviceChipDna(key), "Cannot return null from a non-@Nullable @Provides method");
  }
}
