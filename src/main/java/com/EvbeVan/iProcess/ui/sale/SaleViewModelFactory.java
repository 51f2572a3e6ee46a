/*
 * Provider returning a new SaleViewModel on each get. Its two fields are filled separately by
 * SaleViewModelInjector.
 */
package com.EvbeVan.iProcess.ui.sale;

import javax.inject.Provider;

public final class SaleViewModelFactory implements Provider<SaleViewModel> {
    public static SaleViewModel create() {
        return new SaleViewModel();
    }

    @Override
    public SaleViewModel get() {
        return create();
    }
}
