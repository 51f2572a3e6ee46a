/*
 * Provider that builds a new SalePreferences on each get. Its preference fields must still be set
 * by SalePreferencesInjector before its getters are used.
 */
package com.EvbeVan.iProcess.ui.sale;

import javax.inject.Provider;

public final class SalePreferencesFactory implements Provider<SalePreferences> {
    public static SalePreferences create() {
        return new SalePreferences();
    }

    @Override
    public SalePreferences get() {
        return create();
    }
}
