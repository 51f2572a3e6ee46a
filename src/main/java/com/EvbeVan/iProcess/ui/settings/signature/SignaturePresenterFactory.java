/*
 * Creates a presenter whose preference and flowable fields stay null until the injector sets them.
 */
package com.EvbeVan.iProcess.ui.settings.signature;

public final class SignaturePresenterFactory {
    public static SignaturePresenter create() {
        return new SignaturePresenter();
    }
}
