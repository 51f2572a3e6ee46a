package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Despite the generic name, it supplies the preference returned by getSendReceipts.
 * FeatureFlagProvider produces a different preference of the same type.
 */
public final class BooleanPreferenceFactory implements Provider<i.d.a.a.e_2<Boolean>> {
    private final PreferenceModule module;

    private final Provider<i.d.a.a.g> rxPreferencesProvider;

    public BooleanPreferenceFactory(PreferenceModule module,
                                    Provider<i.d.a.a.g> rxPreferencesProvider) {
        this.module = module;
        this.rxPreferencesProvider = rxPreferencesProvider;
    }

    @Override
    public i.d.a.a.e_2<Boolean> get() {
        return provideBooleanPreference(module, rxPreferencesProvider.get());
    }

    /**
     * A null from getSendReceipts throws NullPointerException.
     */
    public static i.d.a.a.e_2<Boolean> provideBooleanPreference(PreferenceModule instance, i.d.a.a.g rxPreferences) {
        return Preconditions.checkNotNull(instance.getSendReceipts(rxPreferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
