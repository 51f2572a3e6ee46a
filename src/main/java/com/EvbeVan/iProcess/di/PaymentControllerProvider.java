/*
 * Supplies an AccountField.PreferenceClearer for injection. get() resolves RxSharedPreferences and
 * an ApiKeyStore from their providers and passes both to AccountField.providePreferenceClearer. A
 * null result is rejected.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.preferences.ApiKeyStore;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PaymentControllerProvider implements Provider<AccountField.PreferenceClearer> {
    private final AccountField accountField;

    private final Provider<RxSharedPreferences> rxPreferencesProvider;

    private final Provider<ApiKeyStore> apiKeyStoreProvider;

    public PaymentControllerProvider(AccountField accountField,
            Provider<RxSharedPreferences> rxPreferencesProvider,
            Provider<ApiKeyStore> apiKeyStoreProvider) {
        this.accountField = accountField;
        this.rxPreferencesProvider = rxPreferencesProvider;
        this.apiKeyStoreProvider = apiKeyStoreProvider;
    }

    public static PaymentControllerProvider create(AccountField accountField,
            Provider<RxSharedPreferences> rxPreferencesProvider,
            Provider<ApiKeyStore> apiKeyStoreProvider) {
        return new PaymentControllerProvider(accountField, rxPreferencesProvider, apiKeyStoreProvider);
    }

    @Override
    public AccountField.PreferenceClearer get() {
        // Both providers are resolved on every get(), in the order preferences then key store, and
        // the AccountField call is repeated; no instance is kept.
        return provideController(accountField, rxPreferencesProvider.get(), apiKeyStoreProvider.get());
    }


    public static AccountField.PreferenceClearer provideController(AccountField accountField,
            RxSharedPreferences saleSummary,
            ApiKeyStore apiKeyStore) {
        // The preferences arrive as saleSummary next to apiKeyStore. If providePreferenceClearer
        // returns null, checkNotNull throws with this message instead of injecting null.
        return Preconditions.checkNotNull(
                accountField.providePreferenceClearer(saleSummary, apiKeyStore),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
