package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the string preference that PreferenceModule.getDeviceChipDna returns for the injected
 * key.
 */
public final class StringPreferenceKeyFactory implements Provider<i.d.a.a.e_2<String>> {
  private final PreferenceModule module;

  private final Provider<i.d.a.a.g> keyProvider;

  public StringPreferenceKeyFactory(PreferenceModule module,
      Provider<i.d.a.a.g> keyProvider) {
    this.module = module;
    this.keyProvider = keyProvider;
  }

  @Override
  public i.d.a.a.e_2<String> get() {
    // Each get() requests the key again and asks the module again.
    return provideStringPreferenceKey(module, keyProvider.get());
  }

  public static StringPreferenceKeyFactory create(PreferenceModule module,
      Provider<i.d.a.a.g> keyProvider) {
    return new StringPreferenceKeyFactory(module, keyProvider);
  }

  public static i.d.a.a.e_2<String> provideStringPreferenceKey(PreferenceModule instance,
      i.d.a.a.g key) {
    // A null result from getDeviceChipDna throws NullPointerException.
    return Preconditions.checkNotNull(instance.getDeviceChipDna(key), "Cannot return null from a non-@Nullable @Provides method");
  }
}
