/*
 * Supplies the AuthHeaderProvider that NetworkModule.provideAuthHeaderProvider builds from three
 * inputs: the account-id Preference, an ApiKeyStore and a CredentialStore. get() resolves the
 * three providers in that order on every call and caches nothing. The static provideRemoteStore
 * accepts ready values and turns a null module result into a NullPointerException.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.accounts.storage.CredentialStore;
import com.EvbeVan.iProcess.preferences.ApiKeyStore;
import com.EvbeVan.iProcess.data.remote.AuthHeaderProvider;
import com.f2prateek.rx.preferences2.Preference;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RemoteStoreFactory implements Provider<AuthHeaderProvider> {
  private final NetworkModule module;

  private final Provider<Preference<Long>> accountIdProvider;

  private final Provider<ApiKeyStore> apiKeyStoreProvider;

  private final Provider<CredentialStore> syncStoreProvider;

  public RemoteStoreFactory(NetworkModule module, Provider<Preference<Long>> accountIdProvider,
      Provider<ApiKeyStore> apiKeyStoreProvider, Provider<CredentialStore> syncStoreProvider) {
    this.module = module;
    this.accountIdProvider = accountIdProvider;
    this.apiKeyStoreProvider = apiKeyStoreProvider;
    this.syncStoreProvider = syncStoreProvider;
  }

  @Override
  public AuthHeaderProvider get() {
    // The arguments follow provideRemoteStore's parameter order; their types all differ, so the
    // compiler rejects a swapped pair.
    return provideRemoteStore(module, accountIdProvider.get(), apiKeyStoreProvider.get(), syncStoreProvider.get());
  }

  public static RemoteStoreFactory create(NetworkModule module,
      Provider<Preference<Long>> accountIdProvider, Provider<ApiKeyStore> apiKeyStoreProvider,
      Provider<CredentialStore> syncStoreProvider) {
    return new RemoteStoreFactory(module, accountIdProvider, apiKeyStoreProvider, syncStoreProvider);
  }

  public static AuthHeaderProvider provideRemoteStore(NetworkModule module,
      Preference<Long> accountId, ApiKeyStore apiKeyStore, CredentialStore credentialStore) {
    return Preconditions.checkNotNull(module.provideAuthHeaderProvider(accountId, apiKeyStore, credentialStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
