/*
 * Builds the KeyValueStore from SharedPreferences through RepositoryModule.createKeyValueStore.
 * Each get() pulls SharedPreferences from its provider, the type SharedPreferencesFactory
 * produces, and throws a NullPointerException with a fixed message if the module returns null.
 * create and the constructor are equivalent ways to obtain a factory.
 */
package com.EvbeVan.iProcess.di;

import android.content.SharedPreferences;

import com.EvbeVan.iProcess.preferences.KeyValueStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsStoreFactory implements Provider<KeyValueStore> {
    private final RepositoryModule repositoryModule;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public SettingsStoreFactory(RepositoryModule repositoryModule,
                                Provider<SharedPreferences> sharedPreferencesProvider) {
        this.repositoryModule = repositoryModule;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public KeyValueStore get() {
        return provideSettingsStore(repositoryModule, sharedPreferencesProvider.get());
    }

    public static SettingsStoreFactory create(RepositoryModule repositoryModule,
                                              Provider<SharedPreferences> sharedPreferencesProvider) {
        return new SettingsStoreFactory(repositoryModule, sharedPreferencesProvider);
    }

    /**
     * Unlike PreferenceStoreFactory, which wraps the same kind of input through AccountField, this
     * goes through RepositoryModule.
     */
    public static KeyValueStore provideSettingsStore(RepositoryModule instance, SharedPreferences sharedPreferences) {
        return Preconditions.checkNotNull(instance.createKeyValueStore(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
