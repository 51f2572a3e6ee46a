/*
 * Dagger Provider for the CredentialStore. It hands a KeyValueStore from its provider to
 * RepositoryModule.createAccountStore, and a null result throws NullPointerException with the
 * Provides message.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.accounts.storage.CredentialStore;
import com.EvbeVan.iProcess.preferences.KeyValueStore;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidesGatewayFactory implements Provider<CredentialStore> {
    private final Provider<KeyValueStore> keyValueStore;
    private final RepositoryModule repositoryModule;

    public ProvidesGatewayFactory(RepositoryModule repositoryModule, Provider<KeyValueStore> keyValueStore) {
        this.repositoryModule = repositoryModule;
        this.keyValueStore = keyValueStore;
    }

    public static ProvidesGatewayFactory create(RepositoryModule repositoryModule, Provider<KeyValueStore> keyValueStore) {
        return new ProvidesGatewayFactory(repositoryModule, keyValueStore);
    }

    public static CredentialStore provideGateway(RepositoryModule repositoryModule, KeyValueStore keyValueStore) {
        return Preconditions.checkNotNull(repositoryModule.createAccountStore(keyValueStore), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CredentialStore get() {
        // The KeyValueStore provider is queried on each get rather than at construction, so
        // building the factory does not yet obtain the store.
        return provideGateway(this.repositoryModule, this.keyValueStore.get());
    }
}
