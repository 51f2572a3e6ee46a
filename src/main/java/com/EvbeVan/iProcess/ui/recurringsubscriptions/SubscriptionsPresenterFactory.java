package com.EvbeVan.iProcess.ui.recurringsubscriptions;

public final class SubscriptionsPresenterFactory implements m.a.a {
    /**
     * Returns a bare presenter. SubscriptionsPresenterInjector.injectService must run before any
     * fetch or observe call.
     */
    public static SubscriptionsPresenter newInstance() {
        return new SubscriptionsPresenter();
    }
}
