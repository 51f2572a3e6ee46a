package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the boolean preference that PreferenceModule.getVaultEnabled returns for the injected
 * key.
 */
public final class BooleanPreferenceByKeyFactory implements Provider<i.d.a.a.e_2<Boolean>> {
  private final PreferenceModule module;

  private final Provider<i.d.a.a.g> keyProvider;

  public BooleanPreferenceByKeyFactory(PreferenceModule module,
      Provider<i.d.a.a.g> keyProvider) {
    this.module = module;
    this.keyProvider = keyProvider;
  }

  @Override
  public i.d.a.a.e_2<Boolean> get() {
    // Each get() requests the key from keyProvider and asks the module again.
    return provideBooleanPreferenceByKey(module, keyProvider.get());
  }

  public static BooleanPreferenceByKeyFactory create(PreferenceModule module,
      Provider<i.d.a.a.g> keyProvider) {
    return new BooleanPreferenceByKeyFactory(module, keyProvider);
  }

  public static i.d.a.a.e_2<Boolean> provideBooleanPreferenceByKey(PreferenceModule instance,
      i.d.a.a.g key) {
    // A null result from getVaultEnabled throws NullPointerException with the fixed message.
    return Preconditions.checkNotNull(instance.getVaultEnabled(key), "Cannot return null from a non-@Nullable @Provides method");
  }
}
