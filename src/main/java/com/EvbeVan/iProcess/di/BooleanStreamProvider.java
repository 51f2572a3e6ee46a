/*
 * Supplies a Preference<Boolean> for injection. get() resolves RxSharedPreferences and passes it
 * to AccountField.getReceiptLocationMapEnabled, and a null result is rejected.
 */
package com.EvbeVan.iProcess.di;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BooleanStreamProvider implements Provider<Preference<Boolean>> {
    private final AccountField accountField;

    private final Provider<RxSharedPreferences> rxPreferencesProvider;

    public BooleanStreamProvider(AccountField accountField,
            Provider<RxSharedPreferences> rxPreferencesProvider) {
        this.accountField = accountField;
        this.rxPreferencesProvider = rxPreferencesProvider;
    }

    public static BooleanStreamProvider create(AccountField accountField,
            Provider<RxSharedPreferences> rxPreferencesProvider) {
        return new BooleanStreamProvider(accountField, rxPreferencesProvider);
    }

    @Override
    public Preference<Boolean> get() {
        // Each call resolves the preferences provider again and repeats the AccountField call;
        // this class holds no instance.
        return provideBooleanStream(accountField, rxPreferencesProvider.get());
    }

    public static Preference<Boolean> provideBooleanStream(AccountField accountField,
            RxSharedPreferences earlyData) {
        // The RxSharedPreferences arrives as earlyData, and a null return throws with the message
        // below.
        return Preconditions.checkNotNull(accountField.getReceiptLocationMapEnabled(earlyData),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
