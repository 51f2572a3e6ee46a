/*
 * Creates a bare presenter; the injector fills in its preference afterward.
 */
package com.EvbeVan.iProcess.ui.settings.salepage;

public final class DefaultSalePagePresenterFactory {
    public static DefaultSalePagePresenter create() {
        return new DefaultSalePagePresenter();
    }
}
