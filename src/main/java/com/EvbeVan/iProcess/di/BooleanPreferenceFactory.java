/*
 * Supplies the send-receipts Boolean preference: each get() pulls an RxSharedPreferences from the
 * injected provider and passes it to AccountField.getSendReceipts, throwing a NullPointerException
 * with a fixed message if that returns null.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public final class BooleanPreferenceFactory implements Provider<Preference<Boolean>> {
    private final AccountField module;

    private final Provider<RxSharedPreferences> rxPreferencesProvider;

    public BooleanPreferenceFactory(AccountField module,
                                    Provider<RxSharedPreferences> rxPreferencesProvider) {
        this.module = module;
        this.rxPreferencesProvider = rxPreferencesProvider;
    }

    @Override
    public Preference<Boolean> get() {
        // The provider is queried on every get(), so whether the preference store is reused
        // depends on that provider, not on this class.
        return provideBooleanPreference(module, rxPreferencesProvider.get());
    }

    public static Preference<Boolean> provideBooleanPreference(AccountField instance, RxSharedPreferences rxPreferences) {
        return Preconditions.checkNotNull(instance.getSendReceipts(rxPreferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
