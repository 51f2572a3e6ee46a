/*
 * Supplies a Preference<Integer> for injection. get() resolves RxSharedPreferences and hands it to
 * AccountField.getLastSaleSummary, and a null result is rejected.
 */
package com.EvbeVan.iProcess.di;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IntegerStreamProvider implements Provider<Preference<Integer>> {
    private final AccountField accountField;

    private final Provider<RxSharedPreferences> rxPreferencesProvider;

    public IntegerStreamProvider(AccountField accountField,
            Provider<RxSharedPreferences> rxPreferencesProvider) {
        this.accountField = accountField;
        this.rxPreferencesProvider = rxPreferencesProvider;
    }

    public static IntegerStreamProvider create(AccountField accountField,
            Provider<RxSharedPreferences> rxPreferencesProvider) {
        return new IntegerStreamProvider(accountField, rxPreferencesProvider);
    }

    @Override
    public Preference<Integer> get() {
        // Nothing is stored here: each get() resolves the preferences again and calls AccountField
        // anew.
        return provideIntegerStream(accountField, rxPreferencesProvider.get());
    }


    public static Preference<Integer> provideIntegerStream(AccountField accountField,
            RxSharedPreferences saleSummary) {
        // The preferences arrive under the parameter name saleSummary, and a null return throws
        // with this message.
        return Preconditions.checkNotNull(accountField.getLastSaleSummary(saleSummary),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
