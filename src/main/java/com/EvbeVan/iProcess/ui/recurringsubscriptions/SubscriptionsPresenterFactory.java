/*
 * Provider that returns a fresh SubscriptionsPresenter on every get call, leaving its repository
 * unset until injection.
 */
package com.EvbeVan.iProcess.ui.recurringsubscriptions;

public final class SubscriptionsPresenterFactory implements javax.inject.Provider<SubscriptionsPresenter> {
    public static SubscriptionsPresenter newInstance() {
        return new SubscriptionsPresenter();
    }

    @Override
    public SubscriptionsPresenter get() {
        return newInstance();
    }
}
