package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.preferences.ApiKeyStore;

/**
 * Whatever the class name says, this yields AccountField's PreferenceClearer, built from
 * saleSummary and apiKeyStore.
 */
public final class PaymentControllerProvider implements m.a.a<AccountField.PreferenceClearer> {
    public static AccountField.PreferenceClearer provideController(AccountField accountField,
            i.d.a.a.g saleSummary,
            ApiKeyStore apiKeyStore) {
        return k.b.b_2.c(
                accountField.providePreferenceClearer(saleSummary, apiKeyStore),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
