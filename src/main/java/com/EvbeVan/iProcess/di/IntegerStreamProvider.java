package com.EvbeVan.iProcess.di;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IntegerStreamProvider implements Provider<Preference<Integer>> {

    /**
     * The value comes from accountField.getLastSaleSummary for the given saleSummary.
     */
    public static Preference<Integer> provideIntegerStream(AccountField accountField,
            RxSharedPreferences saleSummary) {
        return Preconditions.checkNotNull(accountField.getLastSaleSummary(saleSummary),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
