/*
 * Dagger Provider that returns the HorizontalChangeHandler made by
 * NavigationHub.provideSecondModel, through the static provideSecondModel, which throws
 * NullPointerException on null.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler;

public final class SecondModelFactory implements Provider<HorizontalChangeHandler> {
    private final NavigationHub navigationHub;

    public SecondModelFactory(NavigationHub navigationHub) {
        this.navigationHub = navigationHub;
    }

    public static SecondModelFactory create(NavigationHub navigationHub) {
        return new SecondModelFactory(navigationHub);
    }

    public static HorizontalChangeHandler provideSecondModel(NavigationHub navigationHub) {
        return Preconditions.checkNotNull(navigationHub.provideSecondModel(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public HorizontalChangeHandler get() {
        // The hub creates a new handler on every call, so each get yields a distinct instance.
        return provideSecondModel(this.navigationHub);
    }
}
