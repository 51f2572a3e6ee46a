/*
 * Assigns the default page preference to the controller field that DefaultSalePageController reads
 * in onAttach.
 */
package com.EvbeVan.iProcess.ui.settings.salepage;

import com.f2prateek.rx.preferences2.Preference;

public final class DefaultSalePageControllerInjector {
    public static void injectDefaultPagePref(DefaultSalePageController instance, Preference<Integer> defaultPagePref) {
        instance.defaultPagePref = defaultPagePref;
    }
}
