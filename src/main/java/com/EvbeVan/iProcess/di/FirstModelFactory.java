/*
 * Dagger Provider that returns the FadeChangeHandler built by NavigationHub.provideFirstModel. Its
 * get delegates to the static provideFirstModel, which throws NullPointerException if the hub
 * returns null.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;

public final class FirstModelFactory implements Provider<FadeChangeHandler> {
    private final NavigationHub navigationHub;

    public FirstModelFactory(NavigationHub navigationHub) {
        this.navigationHub = navigationHub;
    }

    public static FirstModelFactory create(NavigationHub navigationHub) {
        return new FirstModelFactory(navigationHub);
    }

    public static FadeChangeHandler provideFirstModel(NavigationHub navigationHub) {
        return Preconditions.checkNotNull(navigationHub.provideFirstModel(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public FadeChangeHandler get() {
        // The hub builds a new handler on every call, so each get yields a distinct instance.
        return provideFirstModel(this.navigationHub);
    }
}
