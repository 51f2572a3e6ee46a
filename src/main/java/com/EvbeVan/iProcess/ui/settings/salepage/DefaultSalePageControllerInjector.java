package com.EvbeVan.iProcess.ui.settings.salepage;

import i.d.a.a.e_2;

public final class DefaultSalePageControllerInjector {
    /**
     * Sets the preference that the controller observes and passes to select.
     */
    public static void injectDefaultPagePref(DefaultSalePageController instance, e_2<Integer> defaultPagePref) {
        instance.defaultPagePref = defaultPagePref;
    }
}
