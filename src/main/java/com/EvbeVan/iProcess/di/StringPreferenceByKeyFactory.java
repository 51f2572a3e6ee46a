package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the string preference that PreferenceModule.getCurrency returns for the injected key.
 */
public final class StringPreferenceByKeyFactory implements Provider<i.d.a.a.e_2<String>> {
  private final PreferenceModule module;

  private final Provider<i.d.a.a.g> keyProvider;

  public StringPreferenceByKeyFactory(PreferenceModule module,
      Provider<i.d.a.a.g> keyProvider) {
    this.module = module;
    this.keyProvider = keyProvider;
  }

  @Override
  public i.d.a.a.e_2<String> get() {
    // Each get() requests the key from keyProvider and asks the module again.
    return provideStringPreferenceByKey(module, keyProvider.get());
  }

  public static StringPreferenceByKeyFactory create(PreferenceModule module,
      Provider<i.d.a.a.g> keyProvider) {
    return new StringPreferenceByKeyFactory(module, keyProvider);
  }

  public static i.d.a.a.e_2<String> provideStringPreferenceByKey(PreferenceModule instance,
      i.d.a.a.g key) {
    // A null result from getCurrency throws NullPointerException with the fixed message.
    return Preconditions.checkNotNull(instance.getCurrency(key), "Cannot return null from a non-@Nullable @Provides method");
  }
}
