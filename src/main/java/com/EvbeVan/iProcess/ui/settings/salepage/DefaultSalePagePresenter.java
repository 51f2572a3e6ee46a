package com.EvbeVan.iProcess.ui.settings.salepage;

import com.EvbeVan.iProcess.BaseViewModel;

import i.d.a.a.e_2;

public final class DefaultSalePagePresenter extends BaseViewModel {
    public e_2<Integer> defaultPagePref;

    /**
     * Stores the page index as given; the controller only shows 0, 1 and 2.
     */
    public final void saveDefaultPage(int page) {
        defaultPagePref.set(page);
    }
}
