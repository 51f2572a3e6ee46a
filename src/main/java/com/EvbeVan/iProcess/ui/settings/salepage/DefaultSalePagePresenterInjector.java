package com.EvbeVan.iProcess.ui.settings.salepage;

import i.d.a.a.e_2;

public final class DefaultSalePagePresenterInjector {
    /**
     * Sets the preference that saveDefaultPage writes to; a null argument leaves it null.
     */
    public static void injectDefaultPagePref(DefaultSalePagePresenter instance, e_2<Integer> defaultPagePref) {
        instance.defaultPagePref = defaultPagePref;
    }
}
