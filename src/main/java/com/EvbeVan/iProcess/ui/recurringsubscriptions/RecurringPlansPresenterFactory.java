package com.EvbeVan.iProcess.ui.recurringsubscriptions;

public final class RecurringPlansPresenterFactory implements m.a.a {
    /**
     * Returns a bare presenter. Its service field stays null until
     * RecurringPlansPresenterInjector.injectService runs.
     */
    public static RecurringPlansPresenter newInstance() {
        return new RecurringPlansPresenter();
    }
}
