package com.EvbeVan.iProcess.di;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BooleanStreamProvider implements Provider<Preference<Boolean>> {
    /**
     * The value comes from accountField.getReceiptLocationMapEnabled for the given earlyData.
     */
    public static Preference<Boolean> provideBooleanStream(AccountField accountField,
            RxSharedPreferences earlyData) {
        return Preconditions.checkNotNull(accountField.getReceiptLocationMapEnabled(earlyData),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
