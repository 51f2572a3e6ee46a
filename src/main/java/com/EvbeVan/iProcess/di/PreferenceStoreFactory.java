/*
 * Wraps SharedPreferences in an RxSharedPreferences through AccountField.createRxPreferences. Each
 * get() pulls SharedPreferences from its provider, the type SharedPreferencesFactory produces, and
 * throws a NullPointerException with a fixed message if the module returns null. Its output is the
 * input that BooleanPreferenceFactory and FeatureFlagProvider take to build their Boolean
 * preferences.
 */
package com.EvbeVan.iProcess.di;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import javax.inject.Provider;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public final class PreferenceStoreFactory implements Provider<RxSharedPreferences> {
    private final AccountField preferenceModule;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public PreferenceStoreFactory(AccountField preferenceModule,
                                  Provider<SharedPreferences> sharedPreferencesProvider) {
        this.preferenceModule = preferenceModule;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public RxSharedPreferences get() {
        return providePreferenceStore(preferenceModule, sharedPreferencesProvider.get());
    }

    public static PreferenceStoreFactory create(AccountField preferenceModule,
                                                Provider<SharedPreferences> sharedPreferencesProvider) {
        return new PreferenceStoreFactory(preferenceModule, sharedPreferencesProvider);
    }

    /**
     * Whether repeated calls share one wrapper is decided by the module and the provider's scope,
     * not here.
     */
    public static RxSharedPreferences providePreferenceStore(AccountField instance, SharedPreferences sharedPreferences) {
        return Preconditions.checkNotNull(instance.createRxPreferences(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
