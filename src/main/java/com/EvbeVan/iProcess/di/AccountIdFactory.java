/*
 * Supplies the stored account-id Preference. get() pulls an RxSharedPreferences from
 * preferencesProvider on every call and passes it, with the held AccountField, to
 * provideAccountId. That static method can also be called directly; it wraps
 * AccountField.getAccountId in a null check that throws NullPointerException with the given
 * message.
 */
package com.EvbeVan.iProcess.di;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AccountIdFactory implements Provider<Preference<Long>> {
  private final AccountField module;

  private final Provider<RxSharedPreferences> preferencesProvider;

  public AccountIdFactory(AccountField module,
      Provider<RxSharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Preference<Long> get() {
    return provideAccountId(module, preferencesProvider.get());
  }

  public static AccountIdFactory create(AccountField module,
      Provider<RxSharedPreferences> preferencesProvider) {
    return new AccountIdFactory(module, preferencesProvider);
  }

  public static Preference<Long> provideAccountId(AccountField module, RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(module.getAccountId(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
