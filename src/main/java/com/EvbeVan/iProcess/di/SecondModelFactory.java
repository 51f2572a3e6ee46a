package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() reaches provideSecondModel, which builds a new instance, so unscoped injection yields
 * distinct objects.
 */
public final class SecondModelFactory implements Provider<i.b.a.j.c_2> {
    private final NavigationHub navigationHub;

    public SecondModelFactory(NavigationHub navigationHub) {
        this.navigationHub = navigationHub;
    }

    public static SecondModelFactory create(NavigationHub navigationHub) {
        return new SecondModelFactory(navigationHub);
    }

    /**
     * A null model throws here rather than being injected.
     */
    public static i.b.a.j.c_2 provideSecondModel(NavigationHub navigationHub) {
        return Preconditions.checkNotNull(navigationHub.provideSecondModel(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public i.b.a.j.c_2 get() {
        return provideSecondModel(this.navigationHub);
    }
}
