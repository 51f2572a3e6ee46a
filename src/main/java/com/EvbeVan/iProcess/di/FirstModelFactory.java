package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() reaches provideFirstModel, which builds a new instance, so unscoped injection yields
 * distinct objects.
 */
public final class FirstModelFactory implements Provider<i.b.a.j.b_2> {
    private final NavigationHub navigationHub;

    public FirstModelFactory(NavigationHub navigationHub) {
        this.navigationHub = navigationHub;
    }

    public static FirstModelFactory create(NavigationHub navigationHub) {
        return new FirstModelFactory(navigationHub);
    }

    /**
     * A null model throws here rather than being injected.
     */
    public static i.b.a.j.b_2 provideFirstModel(NavigationHub navigationHub) {
        return Preconditions.checkNotNull(navigationHub.provideFirstModel(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public i.b.a.j.b_2 get() {
        return provideFirstModel(this.navigationHub);
    }
}
