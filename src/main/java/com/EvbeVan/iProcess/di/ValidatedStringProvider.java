/*
 * Dagger factory for a String preference. Each get reads RxSharedPreferences from its provider and
 * asks the module's getNick for the preference, with no caching between calls. A null result fails
 * the precondition with a NullPointerException carrying its message.
 */
package com.EvbeVan.iProcess.di;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ValidatedStringProvider implements Provider<Preference<String>> {
  private final AccountField module;

  private final Provider<RxSharedPreferences> valueProvider;

  public ValidatedStringProvider(AccountField module,
      Provider<RxSharedPreferences> valueProvider) {
    this.module = module;
    this.valueProvider = valueProvider;
  }

  @Override
  public Preference<String> get() {
    return provideValidatedString(module, valueProvider.get());
  }

  public static ValidatedStringProvider create(AccountField module,
      Provider<RxSharedPreferences> valueProvider) {
    return new ValidatedStringProvider(module, valueProvider);
  }

  public static Preference<String> provideValidatedString(AccountField module, RxSharedPreferences value) {
    return Preconditions.checkNotNull(module.getNick(value), "Cannot return null from a non-@Nullable @Provides method");
  }
}
