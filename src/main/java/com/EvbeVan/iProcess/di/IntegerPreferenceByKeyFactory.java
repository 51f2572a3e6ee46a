package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the integer preference that PreferenceModule.getCashDiscount returns for the injected
 * key.
 */
public final class IntegerPreferenceByKeyFactory implements Provider<i.d.a.a.e_2<Integer>> {
  private final PreferenceModule module;

  private final Provider<i.d.a.a.g> keyProvider;

  public IntegerPreferenceByKeyFactory(PreferenceModule module,
      Provider<i.d.a.a.g> keyProvider) {
    this.module = module;
    this.keyProvider = keyProvider;
  }

  @Override
  public i.d.a.a.e_2<Integer> get() {
    // Each get() requests the key from keyProvider and asks the module again.
    return provideIntegerPreferenceByKey(module, keyProvider.get());
  }

  public static IntegerPreferenceByKeyFactory create(PreferenceModule module,
      Provider<i.d.a.a.g> keyProvider) {
    return new IntegerPreferenceByKeyFactory(module, keyProvider);
  }

  public static i.d.a.a.e_2<Integer> provideIntegerPreferenceByKey(PreferenceModule instance,
      i.d.a.a.g key) {
    // A null result from getCashDiscount throws NullPointerException with the fixed message.
    return Preconditions.checkNotNull(instance.getCashDiscount(key), "Cannot return null from a non-@Nullable @Provides method");
  }
}
