/*
 * Creates a PasscodeViewModel whose three preferences stay null until they are injected.
 */
package com.EvbeVan.iProcess.ui.settings;

public final class PasscodeViewModelFactory {

    public static PasscodeViewModel newPasscodeViewModel() {
        return new PasscodeViewModel();
    }
}
