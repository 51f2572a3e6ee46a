/*
 * Persists the chosen default page index by writing it to the injected preference;
 * DefaultSalePageController calls saveDefaultPage from select.
 */
package com.EvbeVan.iProcess.ui.settings.salepage;

import com.EvbeVan.iProcess.BaseViewModel;

import com.f2prateek.rx.preferences2.Preference;

public final class DefaultSalePagePresenter extends BaseViewModel {
    public Preference<Integer> defaultPagePref;

    public final void saveDefaultPage(int page) {
        defaultPagePref.set(page);
    }
}
