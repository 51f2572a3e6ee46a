package com.EvbeVan.iProcess.ui.sale;

public final class SaleViewModelFactory implements m.a.a {
    /**
     * Returns a new, uninjected instance on each call.
     */
    public static SaleViewModel create() {
        return new SaleViewModel();
    }
}
