package com.EvbeVan.iProcess.di;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the preference store through PreferenceModule.createRxPreferences. SharedPreferences are
 * resolved on each get(), not when the factory is created.
 */
public final class PreferenceStoreFactory implements Provider<i.d.a.a.g> {
    private final PreferenceModule preferenceModule;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public PreferenceStoreFactory(PreferenceModule preferenceModule,
                                  Provider<SharedPreferences> sharedPreferencesProvider) {
        this.preferenceModule = preferenceModule;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public i.d.a.a.g get() {
        return providePreferenceStore(preferenceModule, sharedPreferencesProvider.get());
    }

    public static PreferenceStoreFactory create(PreferenceModule preferenceModule,
                                                Provider<SharedPreferences> sharedPreferencesProvider) {
        return new PreferenceStoreFactory(preferenceModule, sharedPreferencesProvider);
    }

    /**
     * Fails fast with NullPointerException if createRxPreferences returns null, rather than
     * passing null into every preference built from it.
     */
    public static i.d.a.a.g providePreferenceStore(PreferenceModule instance, SharedPreferences sharedPreferences) {
        return Preconditions.checkNotNull(instance.createRxPreferences(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
