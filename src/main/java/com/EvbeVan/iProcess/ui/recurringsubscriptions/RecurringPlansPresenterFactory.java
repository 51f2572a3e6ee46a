/*
 * Provider that builds a new RecurringPlansPresenter on every get call; its repository stays unset
 * until the injector runs.
 */
package com.EvbeVan.iProcess.ui.recurringsubscriptions;

public final class RecurringPlansPresenterFactory implements javax.inject.Provider<RecurringPlansPresenter> {
    public static RecurringPlansPresenter newInstance() {
        return new RecurringPlansPresenter();
    }

    @Override
    public RecurringPlansPresenter get() {
        return newInstance();
    }
}
