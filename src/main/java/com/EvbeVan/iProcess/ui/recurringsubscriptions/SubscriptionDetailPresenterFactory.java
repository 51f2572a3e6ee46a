package com.EvbeVan.iProcess.ui.recurringsubscriptions;

public final class SubscriptionDetailPresenterFactory implements javax.inject.Provider<SubscriptionDetailPresenter> {
    /**
     * Returns a bare presenter. Both injector methods must run before it is used.
     */
    public static SubscriptionDetailPresenter newInstance() {
        return new SubscriptionDetailPresenter();
    }

    @Override
    public SubscriptionDetailPresenter get() {
        return newInstance();
    }
}
