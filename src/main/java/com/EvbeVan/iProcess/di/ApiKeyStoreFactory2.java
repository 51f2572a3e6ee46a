/*
 * Supplies an ApiKeyStore built by AccountField.provideApiKeyStore. Each get() asks both providers
 * for values, the KeyValueStore first and then the account-id Preference. Nothing is cached here,
 * and the module builds a new ApiKeyStore each time, so repeated calls return separate objects.
 * The static provideApiKeyStore takes ready values and turns a null module result into a
 * NullPointerException.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.preferences.ApiKeyStore;
import com.EvbeVan.iProcess.preferences.KeyValueStore;
import com.f2prateek.rx.preferences2.Preference;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiKeyStoreFactory2 implements Provider<ApiKeyStore> {
  private final AccountField module;

  private final Provider<KeyValueStore> keyValueStoreProvider;

  private final Provider<Preference<Long>> accountIdProvider;

  public ApiKeyStoreFactory2(AccountField module, Provider<KeyValueStore> keyValueStoreProvider,
      Provider<Preference<Long>> accountIdProvider) {
    this.module = module;
    this.keyValueStoreProvider = keyValueStoreProvider;
    this.accountIdProvider = accountIdProvider;
  }

  @Override
  public ApiKeyStore get() {
    return provideApiKeyStore(module, keyValueStoreProvider.get(), accountIdProvider.get());
  }

  public static ApiKeyStoreFactory2 create(AccountField module,
      Provider<KeyValueStore> keyValueStoreProvider, Provider<Preference<Long>> accountIdProvider) {
    return new ApiKeyStoreFactory2(module, keyValueStoreProvider, accountIdProvider);
  }

  public static ApiKeyStore provideApiKeyStore(AccountField module, KeyValueStore keyValueStore,
      Preference<Long> accountId) {
    return Preconditions.checkNotNull(module.provideApiKeyStore(keyValueStore, accountId), "Cannot return null from a non-@Nullable @Provides method");
  }
}
