/*
 * A provider that returns a newly built MainViewModel on every get call, with no caching.
 */
package com.EvbeVan.iProcess.ui.main;

public final class DependencyFactory implements javax.inject.Provider<MainViewModel> {

    public static MainViewModel newInstance() {
        return new MainViewModel();
    }

    @Override
    public MainViewModel get() {
        return newInstance();
    }
}
