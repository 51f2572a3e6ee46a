/*
 * Obtains SharedPreferences from VersionedPreferences through AccountField.getSharedPreferences.
 * Each get() pulls the VersionedPreferences, the type ApiKeyStoreFactory supplies, from its
 * provider and throws a NullPointerException with a fixed message on a null result. Its output
 * type is the input that PreferenceStoreFactory and SettingsStoreFactory take.
 */
package com.EvbeVan.iProcess.di;

import android.content.SharedPreferences;

import com.EvbeVan.iProcess.preferences.VersionedPreferences;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements Provider<SharedPreferences> {
    private final AccountField preferenceModule;

    private final Provider<VersionedPreferences> versionedPreferencesProvider;

    public SharedPreferencesFactory(AccountField preferenceModule,
                                    Provider<VersionedPreferences> versionedPreferencesProvider) {
        this.preferenceModule = preferenceModule;
        this.versionedPreferencesProvider = versionedPreferencesProvider;
    }

    @Override
    public SharedPreferences get() {
        return provideSharedPreferences(preferenceModule, versionedPreferencesProvider.get());
    }

    public static SharedPreferencesFactory create(AccountField preferenceModule,
                                                  Provider<VersionedPreferences> versionedPreferencesProvider) {
        return new SharedPreferencesFactory(preferenceModule, versionedPreferencesProvider);
    }

    /**
     * The VersionedPreferences provider is asked before the module call, so an exception there
     * comes first.
     */
    public static SharedPreferences provideSharedPreferences(AccountField instance, VersionedPreferences versionedPreferences) {
        return Preconditions.checkNotNull(instance.getSharedPreferences(versionedPreferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
