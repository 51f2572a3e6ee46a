package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.preferences.ApiKeyStore;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Whatever the class name says, this yields AccountField's PreferenceClearer, built from
 * saleSummary and apiKeyStore.
 */
public final class PaymentControllerProvider implements Provider<AccountField.PreferenceClearer> {
    public static AccountField.PreferenceClearer provideController(AccountField accountField,
            RxSharedPreferences saleSummary,
            ApiKeyStore apiKeyStore) {
        return Preconditions.checkNotNull(
                accountField.providePreferenceClearer(saleSummary, apiKeyStore),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
