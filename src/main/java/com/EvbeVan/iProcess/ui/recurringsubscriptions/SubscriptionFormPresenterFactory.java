/*
 * Provider that creates a fresh SubscriptionFormPresenter on every get call, with its dependencies
 * unset until injection.
 */
package com.EvbeVan.iProcess.ui.recurringsubscriptions;

public final class SubscriptionFormPresenterFactory implements javax.inject.Provider<SubscriptionFormPresenter> {
    public static SubscriptionFormPresenter newInstance() {
        return new SubscriptionFormPresenter();
    }

    @Override
    public SubscriptionFormPresenter get() {
        return newInstance();
    }
}
