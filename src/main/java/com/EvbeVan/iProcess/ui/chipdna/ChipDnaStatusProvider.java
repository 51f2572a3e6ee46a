/*
 * Provider that builds a new ChipDnaViewModel on every get() call, with nothing cached or
 * injected.
 */
package com.EvbeVan.iProcess.ui.chipdna;

public final class ChipDnaStatusProvider implements javax.inject.Provider<ChipDnaViewModel> {
    public static ChipDnaViewModel providerStatus() {
        return new ChipDnaViewModel();
    }

    @Override
    public ChipDnaViewModel get() {
        return providerStatus();
    }
}
