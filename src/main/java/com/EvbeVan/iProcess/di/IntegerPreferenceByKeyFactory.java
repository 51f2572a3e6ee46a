/*
 * Supplies an Integer Preference by resolving RxSharedPreferences from its provider and passing it
 * to AccountField.getCashDiscount. Each get() call repeats that lookup, so the provider and the
 * module decide whether instances are shared, not this class.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public final class IntegerPreferenceByKeyFactory implements Provider<Preference<Integer>> {
  private final AccountField module;

  private final Provider<RxSharedPreferences> keyProvider;

  public IntegerPreferenceByKeyFactory(AccountField module,
      Provider<RxSharedPreferences> keyProvider) {
    this.module = module;
    this.keyProvider = keyProvider;
  }

  @Override
  public Preference<Integer> get() {
    return provideIntegerPreferenceByKey(module, keyProvider.get());
  }

  public static IntegerPreferenceByKeyFactory create(AccountField module,
      Provider<RxSharedPreferences> keyProvider) {
    return new IntegerPreferenceByKeyFactory(module, keyProvider);
  }

  public static Preference<Integer> provideIntegerPreferenceByKey(AccountField instance,
      RxSharedPreferences key) {
    // A null Preference from getCashDiscount fails here with NullPointerException instead of
    // reaching an injected field.
    return Preconditions.checkNotNull(instance.getCashDiscount(key), "Cannot return null from a non-@Nullable @Provides method");
  }
}
