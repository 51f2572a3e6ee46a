package com.EvbeVan.iProcess.ui.summary;

public final class SummaryPresenterFactory
implements m.a.a {
    /**
     * Returns a fresh presenter whose injected fields stay null until the injector sets them.
     */
    public static SummaryPresenter create() {
        return new SummaryPresenter();
    }
}
