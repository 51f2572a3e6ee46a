/*
 * Supplies the VersionedPreferences built by AccountField.provideSharedPreferencesHelper and
 * rejects a null result with a NullPointerException carrying a fixed message;
 * SharedPreferencesFactory takes this type as its input.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.preferences.VersionedPreferences;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiKeyStoreFactory implements Provider<VersionedPreferences> {
    private final AccountField preferenceModule;

    public ApiKeyStoreFactory(AccountField preferenceModule) {
        this.preferenceModule = preferenceModule;
    }

    @Override
    public VersionedPreferences get() {
        return provideKeyStore(preferenceModule);
    }

    public static ApiKeyStoreFactory create(AccountField preferenceModule) {
        return new ApiKeyStoreFactory(preferenceModule);
    }

    /**
     * Every get() calls the module again, so any reuse of the object is up to the module.
     */
    public static VersionedPreferences provideKeyStore(AccountField instance) {
        return Preconditions.checkNotNull(instance.provideSharedPreferencesHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
