package com.EvbeVan.iProcess.ui.main;

public final class DependencyFactory implements m.a.a {

    /**
     * Each call builds a separate MainViewModel, and no instance is cached or shared.
     */
    public static MainViewModel provideInstance() {
        return new MainViewModel();
    }
}
