/*
 * Creates a bare ContextBoundViewModel whose context stays null until the injector sets it.
 */
package com.EvbeVan.iProcess.ui.settings;

public final class ContextBoundViewModelFactory {

    public static ContextBoundViewModel newContextBoundViewModel() {
        return new ContextBoundViewModel();
    }
}
