/*
 * Sets the preference that saveDefaultPage writes to; until this runs the field is null.
 */
package com.EvbeVan.iProcess.ui.settings.salepage;

import com.f2prateek.rx.preferences2.Preference;

public final class DefaultSalePagePresenterInjector {
    public static void injectDefaultPagePref(DefaultSalePagePresenter instance, Preference<Integer> defaultPagePref) {
        instance.defaultPagePref = defaultPagePref;
    }
}
